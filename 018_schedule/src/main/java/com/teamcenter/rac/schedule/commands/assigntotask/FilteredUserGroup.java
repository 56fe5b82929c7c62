package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Users of one group, kept ordered by qualification expiration. Groups are ordered by the date of
 * their first user.
 */
public class FilteredUserGroup implements Comparable<FilteredUserGroup> {
    List<FilteredInternalUser> filteredUsers = new ArrayList<FilteredInternalUser>();
    
    public FilteredUserGroup() {
    }
    
    public void add(FilteredInternalUser internalUser) {
        // The first user, or any user without a qualification relation, is appended. The scan
        // stops at the first existing user without a relation, and the new user is then appended.
        if(!filteredUsers.isEmpty() && internalUser.user.qualificationRel != null) {
            int index = filteredUsers.size(); // Normally, add to end
            for(FilteredInternalUser oldUser : filteredUsers) {
                if(oldUser.user.qualificationRel == null) {
                    // there are no dates, so use null check on date
                    break;
                }
                Date newDate = null;
                Date oldDate = null;
                // If a read throws, the dates stay null and the no-date rules apply.
                try {
                    newDate = internalUser.user.qualificationRel.getDateProperty("fnd0QualExpirationDate");
                    oldDate = oldUser.user.qualificationRel.getDateProperty("fnd0QualExpirationDate");
                } catch (TCException e) {
                    e.printStackTrace();
                }
                // A new user without a date goes before the first existing user that has one.
                if(newDate == null && oldDate != null) {
                    // Old user has an expiration date, new user has none:
                    // add the new user before the existing one
                    index = filteredUsers.indexOf(oldUser);
                    break;
                } else if (newDate == null || oldDate == null || 
                        newDate.toString().isEmpty() || oldDate.toString().isEmpty() ) {
                    // one of the items has no date, so we shouldn't alter the order
                } else {
                    // we have real dates, so let's compare them so we can keep sorted by date
                    if(newDate.compareTo(oldDate) > 0) {
                        index = filteredUsers.indexOf(oldUser);
                        break;
                    }
                }
            }
            filteredUsers.add(index, internalUser);
        } else {
            filteredUsers.add(internalUser);
        }
    }
    
    public List<FilteredInternalUser> getFilteredUsers() {
        return filteredUsers;
    }
    
    /**
     * Returns null for an empty group, for a first user without a relation, or when the read
     * fails.
     */
    public Date getTopUserExpirationDate() {
        if(!filteredUsers.isEmpty() && filteredUsers.get(0).user.qualificationRel != null) {
            Date topUserExpiration =null;
            try {
                topUserExpiration = filteredUsers.get(0).user.qualificationRel.getDateProperty("fnd0QualExpirationDate");
            } catch (TCException e) {
                e.printStackTrace();
            }
            return topUserExpiration;
        } else
            return null;
    }
    
    /**
     * Groups with a date sort before groups without one. Dated groups are ascending by their first
     * user's date, while users inside a group are descending.
     */
    @Override
    public int compareTo(FilteredUserGroup fug) {
        Date thisDate = this.getTopUserExpirationDate();
        Date otherDate = fug.getTopUserExpirationDate();
        int result = 0;
        if(thisDate == null && otherDate == null) {
            result = 0;
        } else if (thisDate != null && otherDate == null ) {
            result = -1;    // this has real date, otherDate doesn't
        } else if (thisDate == null && otherDate != null) {
            result = 1;     // otherDate has real date, this doesn't
        } else if (thisDate.toString().isEmpty() || otherDate.toString().isEmpty()) {
            result = 0;     // one of the items has no date, so we shouldn't alter the order
        } else {
            result = thisDate.compareTo(otherDate);
        }
        return result;
    }
}
