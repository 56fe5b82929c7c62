/*
 * Converts a tree of Favorite nodes to and from the string array kept under the MyFavorites
 * preference of a Teamcenter session. Saving walks the root's children level by level, numbering
 * folders from 1 as they are met, and writes each node as id, type, display name and parent index,
 * with 0 standing for the root. Loading splits each entry and rebuilds the tree by looking up
 * parent folders written earlier in the array. The session passed to getFavorites or setFavorites
 * is kept in a field that the server methods then read. One shared instance also keeps the
 * favorites listeners and passes each change event to all of them.
 */
package com.teamcenter.rac.common.taskpane.favorites;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class is used to Load/(un)Persist the Favorites.
 *
 */
public class FavoritesHelper {

    /**
     * keyname to retrieve favorites stored in TCPreferenceService.
     */
    public static final String KEY_NAME = "MyFavorites";
    /**
     * Type value that marks a folder; it is compared ignoring case both here and in
     * Favorite.isFavoriteFolder.
     */
    public static final String FAVORITES_FOLDER_CONTAINER = "Container";
    /**
     * Separates the four fields of a stored entry; tokenize cuts at its first two and its last
     * occurrences.
     */
    public static final String FAVORITES_DATA_DELIMITER = ":"; //$NON-NLS-1$
    private static FavoritesHelper helper;
    private AbstractAIFSession session;
    private Registry registry = Registry.getRegistry(this);
    private List<FavoritesListener> favListeners = new ArrayList<FavoritesListener>(0);

    /**
     * Prepended to folder and parent indexes on save, so folder 2 is written as 0002 and the root
     * parent as 0000, which parseInt reads back as 0.
     */
    private static final String FAVORITES_INDEX_PREFIX = "000";

    private FavoritesHelper() {

    }

    /**
     * Creates the single shared instance on first use.
     */
    public static FavoritesHelper getInstance() {
        if (helper == null) {
            helper = new FavoritesHelper();
        }
        return helper;
    }

    /**
     * getFavorites 
     *
     * @param session the session
     * @return List<Favorite> the deserialized Favorites hierarchy
     */
    public List<Favorite> getFavorites(AbstractAIFSession session) {
        // Kept because getFavorites_server reads the session from this field.
        this.session = session;
        List<Favorite> favs = getFavorites_server();
        return favs;
    }

    /**
     * setFavorites. serialize and save them to persistent storage, in this case TCPreferenceService.
     *
     *
     * @param session 
     * @param root 
     */
    public void setFavorites(AbstractAIFSession session, Favorite root) {
        this.session = session;
        // The tree is serialized for any session but written only for a Teamcenter session.
        List<String> favValues = getFavoriteValuesToPersist(root);
        if (this.session instanceof TCSession) {
            setFavorites_server(favValues);
        }
    }

    /**
     * createFavorite. Creates a favorite with the given type, display name
     * and object.
     *
     *
     * @param type
     * @param displayName
     * @param object
     * @return
     */
    public Favorite createFavorite(String type, String displayName, Object object) {
        Favorite favorite = new Favorite();
        favorite.setData(type, displayName, object);
        return favorite;
    }

    public void addFavoritesListener(FavoritesListener listener) {
        // Each listener is registered once, as judged by the listener's equals.
        if (!favListeners.contains(listener)) {
            this.favListeners.add(listener);
        }
    }

    public void removeFavoritesListener(FavoritesListener listener) {
        if (favListeners.contains(listener)) {
            this.favListeners.remove(listener);
        }
    }

    public void fireFavoritesChangeEvent(Object obj) {
        // Builds one event and hands it to every listener in registration order; no event is
        // created when none are registered.
        if (favListeners == null || favListeners.size() <= 0) { return; }
        FavoritesChangeEvent event = new FavoritesChangeEvent(obj);
        for (FavoritesListener listener : favListeners) {
            listener.favoritesChanged(event);
        }
    }

    // server-side

    /**
     * getFavorites_server 
     *
     * @return List<Favorite>
     */
    private List<Favorite> getFavorites_server() {
        String[] savedFavorites = null;
        // Without a logged-in Teamcenter session nothing is read and an empty list is returned.
        if (session instanceof TCSession && session.isLoggedIn()) {
            TCPreferenceService svc = ((TCSession) session).getPreferenceService();
            savedFavorites = svc.getStringValues(FavoritesHelper.KEY_NAME);
            return createFavoriteHierarchy(savedFavorites);
        } else {
            return new ArrayList<Favorite>();
        }
    }

    /**
     * setFavorites_server 
     *
     * @param favorites
     */
    private void setFavorites_server(List<String> favorites) {
        try {
            if (!(session instanceof TCSession) || !session.isLoggedIn()) { return; }
            TCPreferenceService svc = ((TCSession) session).getPreferenceService();
            // A non-empty list replaces the stored values; an empty or null list removes the
            // user-level preference instance instead.
            if (favorites != null && favorites.size() > 0) {
                svc.setStringValues(FavoritesHelper.KEY_NAME, favorites
                        .toArray(new String[favorites.size()]));
            } else {
                svc.removePreferenceInstanceAtLocation(
                        TCPreferenceService.TCPreferenceLocation.USER_LOCATION,
                        FavoritesHelper.KEY_NAME);
            }
        } catch (TCException e) {
            // Preference errors are logged, so the caller sees no failure.
            Logger.getLogger(FavoritesHelper.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * createFavoriteHierarchy 
     *
     * @param favorites
     * @return List<Favorite>
     */
    private List<Favorite> createFavoriteHierarchy(String[] favorites) {
        // Holds only top-level nodes; nested nodes are reached through their folders' children.
        List<Favorite> rootFavorites = new ArrayList<Favorite>(0);
        if (favorites == null || favorites.length <= 0) {
            return rootFavorites;
        }
        // Keys are folder ids as written, such as 0002, which match the parent field of their
        // children exactly.
        Map<String, Favorite> favFolderMap = new HashMap<String, Favorite>(0);

        for (String savedFavoriteData : favorites) {
            List<String> favoriteValues = tokenize(savedFavoriteData);
            if (favoriteValues != null) {
                Favorite favorite = createFavorite(favoriteValues);
                if (favorite != null) {
                    String parentIdx = favoriteValues.get(3);
                    // populate favFolderMap for future use.
                    if (favorite.isFavoriteFolder()) {
                        String idx = favoriteValues.get(0);
                        favFolderMap.put(idx, favorite);
                    }

                    // handle parent to favorites hierarchy
                    Favorite parentFavorite = null;
                    // A parent is found only if its folder entry came earlier in the array, which
                    // the level-by-level save order provides; an entry whose parent does not
                    // appear before it is neither attached nor added to the roots.
                    if (favFolderMap.containsKey(parentIdx)) {
                        parentFavorite = favFolderMap.get(parentIdx);
                        parentFavorite.addChildren(Arrays.asList(favorite));
                    }

                    try {
                        // The root parent 0000 parses to 0 and is never a folder key, since
                        // folders are numbered from 1; a non-numeric parent field is logged and
                        // the entry stays out of the roots.
                        int parentIndex = Integer.parseInt(parentIdx);

                        // handle root favorites
                        if (parentIndex == 0) {
                            rootFavorites.add(favorite);
                        }
                    } catch (NumberFormatException e) {
                        Logger.getLogger(FavoritesHelper.class).error(e.getLocalizedMessage(), e);
                    }
                }

            }
        }

        return rootFavorites;
    }

    /**
     * Create the favorite object from the 4 values specified in List<String>. values
     *
     *
     * @param values
     * @return
     */
    private Favorite createFavorite(List<String> values) {
        String uid = null;
        // Folders keep their display name as the object and drop their index; other entries keep
        // the UID string, which becomes a component only when Favorite.getAdapter is asked for
        // one.
        String type = values.get(1);
        String displayName = values.get(2);
        Favorite fav = null;
        if (type.toString().equalsIgnoreCase(
                FAVORITES_FOLDER_CONTAINER)) {
            fav = createFavorite(type.toString(), displayName
                    .toString(), displayName);
        } else {
            uid = values.get(0);
            fav = createFavorite(type.toString(), displayName.toString(), uid);
        }
        return fav;
    }

    /**
     * tokenize 
     *
     * @param savedFavoriteData
     * @return List<String>
     */
    private List<String> tokenize(String savedFavoriteData) {
        List<String> tokens = null;

        if (savedFavoriteData == null || savedFavoriteData.isEmpty()) { return tokens; }
        try {
            tokens = new ArrayList<String>(4);

            // For a:b:c:d the cuts are at 1, 3 and 5, giving a, b, c and d; a display name with
            // colons stays whole, as a:b:x:y:d gives x:y. With only two colons, as in a:b:d, the
            // last colon is the second one, substring(4, 3) throws, and the entry is skipped.
            int index1 = savedFavoriteData.indexOf(FAVORITES_DATA_DELIMITER);
            String token = savedFavoriteData.substring(0, index1);
            tokens.add(token);

            int index2 = savedFavoriteData.indexOf(FAVORITES_DATA_DELIMITER, index1 + 1);
            token = savedFavoriteData.substring(index1 + 1, index2);
            tokens.add(token);

            int index4 = savedFavoriteData.lastIndexOf(FAVORITES_DATA_DELIMITER);
            token = savedFavoriteData.substring(index2 + 1, index4);
            tokens.add(token);
            token = savedFavoriteData.substring(index4 + 1);
            tokens.add(token);
        } catch (Exception ex) {
            tokens = null;
            Logger.getLogger(FavoritesHelper.class).warn(
                    "Invalid entry found in MyFavorites, skip this entry: " + savedFavoriteData); //$NON-NLS-1$
        }
        return tokens;
    }

    /**
     * getFavoriteValuesToPersist 
     *
     * @param root
     * @return List<String>
     */
    private List<String> getFavoriteValuesToPersist(Favorite root) {
        // Only the root's children are written; the root itself gets no entry and is referred to
        // as parent 0.
        List<String> favoriteValues = new ArrayList<String>(0);

        List<Favorite> children = root.getChildren();
        if (children != null && children.size() > 0) {
            List<FavoriteIndexWrapper> fIndexWrappers = new ArrayList<FavoriteIndexWrapper>(
                    children.size());
            for (Favorite f : children) {
                fIndexWrappers.add(new FavoriteIndexWrapper(f, 0));
            }
            getFavoriteValuesToPersist(fIndexWrappers, 1, favoriteValues);
        }

        return favoriteValues;
    }

    /**
     * getFavoriteValuesToPersist 
     *
     * @param fIndexWrappers
     * @param index
     * @param favoriteValues
     */
    private void getFavoriteValuesToPersist(List<FavoriteIndexWrapper> fIndexWrappers, int index, List<String> favoriteValues) {
        // fIndex is the next free folder number and carries over between levels, so numbering
        // continues where the previous level stopped.
        int fIndex = index;
        if (fIndexWrappers == null || fIndexWrappers.size() <= 0) { return; }
        List<FavoriteIndexWrapper> newFIWs = new ArrayList<FavoriteIndexWrapper>(
                0);
        for (FavoriteIndexWrapper fiw : fIndexWrappers) {
            Favorite favorite = fiw.getFavorite();
            String formulatedValue = formulateValue(fIndex, favorite,
                    fiw.getParentIndex());
            // Entries that cannot be adapted to a component yield null and are left out of the
            // saved list.
            if (formulatedValue != null && formulatedValue.length() > 0) {
                favoriteValues.add(formulatedValue);
            }

            // 0 is reserved for root
            // if there are sub folders in the current level, need to increment
            // fIndex appropriately
            if (favorite.isFavoriteFolder()) {
                List<Favorite> grandKids = favorite.getChildren();
                if (grandKids != null && grandKids.size() > 0) {
                    for (Favorite fav : grandKids) {
                        newFIWs.add(new FavoriteIndexWrapper(fav, fIndex));
                    }
                }
                // A folder uses up a number even when it has no children.
                ++fIndex;
            }
        }

        // Recursion goes one level deeper per call and ends at the first level with no nodes.
        getFavoriteValuesToPersist(newFIWs, fIndex, favoriteValues);
    }

    /**
     * formulateValue. Formula for each favorite is as follows.
     * opaque[:objectType:displayName:parent-index]
     *
     *
     * @param favIndex
     * @param favorite
     * @param parentIndex
     * @return
     */
    private String formulateValue(int favIndex, Favorite favorite, int parentIndex) {
        String formattedValue = null;
        if (favorite != null) {
            // The pattern comes from the registry; the arguments are id, type, display name and
            // prefixed parent index in that order, which tokenize expects back separated by the
            // delimiter.
            String favFormat = registry.getString("favoritesFormat");
            String objectN = null;
            String type = null;
            String displayName = null;
            if (favorite.isFavoriteFolder()) {
                /* prefix the folder index with FAVORITES_INDEX_PREFIX. */
                objectN = FAVORITES_INDEX_PREFIX + favIndex;
                type = FAVORITES_FOLDER_CONTAINER;
                displayName = favorite.getDisplayName();
                formattedValue = MessageFormat.format(favFormat, objectN, type, displayName,
                        FAVORITES_INDEX_PREFIX + parentIndex);
            } else {
                // The component's UID, type and string form are written, not the favorite's stored
                // type or display name, so the saved name follows the component.
                TCComponent tc = (TCComponent) favorite
                        .getAdapter(TCComponent.class);
                if (tc != null) {
                    objectN = tc.getUid();
                    type = tc.getType();
                    displayName = tc.toString();
                    formattedValue = MessageFormat.format(favFormat, objectN, type, displayName,
                            FAVORITES_INDEX_PREFIX + parentIndex);
                }
            }
        }
        return formattedValue;

    }

    /**
     * Inner class to help identify favorites properly
     *
     *
     */
    private static class FavoriteIndexWrapper {

        private Favorite favorite;
        /**
         * Number of the folder this node is written under; 0 for the root's direct children.
         */
        private int parentIndex;

        public FavoriteIndexWrapper(Favorite f, int pIndex) {
            this.favorite = f;
            this.parentIndex = pIndex;
        }

        public Favorite getFavorite() {
            return favorite;
        }

        public int getParentIndex() {
            return parentIndex;
        }
    }
}
