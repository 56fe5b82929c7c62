#!/usr/bin/env bash
# Starts the client as an Equinox application: builds it when needed, lays out the bundles under target/osgi
# (the Eclipse bundles from Maven Central as they are, plain library jars wrapped as bundles, the project's jar
# as one bundle) and starts Equinox, under Xvfb when there is no display. Arguments go to the application.
set -euo pipefail
cd "$(dirname "$0")"
out="$PWD/target/osgi"
if [ -n "${REBUILD:-}" ] || ! ls target/rac-client-*.jar >/dev/null 2>&1; then mvn -B -q -DskipTests package; fi
rm -rf "$out"; mkdir -p "$out/plugins" "$out/configuration"
mvn -B -q dependency:copy-dependencies -DincludeScope=runtime -DoutputDirectory="$out/jars"
cp /usr/share/java/org.swtchart.jar "$out/jars/org.swtchart-0.10.0.jar"
cp target/rac-client-*.jar "$out/plugins/"
python3 - "$out" <<'PY'
import os, re, sys, zipfile
out = sys.argv[1]
# plain jars that Eclipse bundles require by bundle name
names = {'batik-css': 'org.apache.batik.css', 'batik-util': 'org.apache.batik.util', 'batik-i18n': 'org.apache.batik.i18n',
         'batik-constants': 'org.apache.batik.constants', 'xmlgraphics-commons': 'org.apache.xmlgraphics',
         'jakarta.annotation-api': 'javax.annotation', 'javax.inject': 'javax.inject',
         'commons-jxpath': 'org.apache.commons.jxpath'}  # its optional imports (jsp, el, jdom 1) are left to run time
def manifest(z):
    try:
        return z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace').replace('\r', '')
    except KeyError:
        return ''
def header(mf, name):
    m = re.search(r'^' + name + r':\s*((?:.*\n)(?: .*\n)*)', mf + '\n', re.M)
    return re.sub(r'\n ', '', m.group(1)).strip() if m else None
def wrap(src, dst, bsn, version):
    with zipfile.ZipFile(src) as z:
        pkgs = sorted({os.path.dirname(n).replace('/', '.') for n in z.namelist()
                       if n.endswith('.class') and '/' in n and not n.startswith('META-INF')})
        lines = ['Manifest-Version: 1.0', 'Bundle-ManifestVersion: 2', 'Bundle-SymbolicName: ' + bsn,
                 'Bundle-Version: ' + version, 'DynamicImport-Package: *']
        if pkgs:
            lines.append('Export-Package: ' + ','.join('%s;version="%s"' % (p, version) for p in pkgs))
        mf = '\n '.join(re.findall('.{1,70}', '\n'.join(lines).replace('\n', '\x00'))).replace('\x00', '\n')
        with zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as w:
            w.writestr('META-INF/MANIFEST.MF', mf + '\n')
            for i in z.infolist():
                if i.filename.upper() != 'META-INF/MANIFEST.MF' and not re.match(r'META-INF/.*\.(SF|RSA|DSA)$', i.filename, re.I):
                    w.writestr(i, z.read(i.filename))
bundles = []
for f in sorted(os.listdir(out + '/jars')):
    m = re.match(r'(.+?)-(\d[\w.\-]*)\.jar$', f)
    art, ver = (m.group(1), m.group(2)) if m else (f[:-4], '0.0.0')
    src = os.path.join(out, 'jars', f)
    with zipfile.ZipFile(src) as z:
        bsn = header(manifest(z), 'Bundle-SymbolicName')
    if bsn and art not in names:
        dst = os.path.join(out, 'plugins', f)
        os.rename(src, dst)
    else:
        v = '.'.join((re.findall(r'\d+', ver) + ['0', '0', '0'])[:3])
        dst = os.path.join(out, 'plugins', f)
        wrap(src, dst, names.get(art, art), v)
    bundles.append(os.path.basename(dst))
# jars whose classes must be seen from another bundle's class loader become fragments of it: Eclipse Collections'
# implementation of its API bundle (NatTable's tables), the JAXB API and runtime of the client's bundle (the
# materials' MatML and compliance XML, whose context factory is looked up through the client's class loader), the
# embedded database of the customer jobs (it reads the schema that their connection settings name from the client's jar)
hosts = {'eclipse-collections-1': 'org.eclipse.collections.api', 'jaxb-runtime-': 'com.teamcenter.rac.aifrcp',
         'jakarta.xml.bind-api-': 'com.teamcenter.rac.aifrcp', 'h2-': 'com.teamcenter.rac.aifrcp'}
for b in bundles:
    host = [h for p, h in hosts.items() if b.startswith(p)]
    if not host:
        continue
    src = os.path.join(out, 'plugins', b)
    with zipfile.ZipFile(src) as z:
        entries = [(i, z.read(i.filename)) for i in z.infolist()]
    with zipfile.ZipFile(src, 'w', zipfile.ZIP_DEFLATED) as w:
        for i, data in entries:
            if i.filename == 'META-INF/MANIFEST.MF':
                data = data.replace(b'\r\n', b'\n').split(b'\n\n')[0].rstrip(b'\n') + ('\nFragment-Host: %s\n' % host[0]).encode()
            if not re.match(r'META-INF/.*\.(SF|RSA|DSA)$', i.filename, re.I):
                w.writestr(i, data)
os.rmdir(out + '/jars') if not os.listdir(out + '/jars') else None
# Each part was once a bundle of its own, and the code looks images and files up by those bundles' ids
# (imageDescriptorFromPlugin, ResourceManager.getPluginImage, platform:/plugin/ URLs, Platform.getBundle).
# Each such id gets a bundle of that name that holds the resources of the project's jar (not its classes,
# manifest, plugin.xml or components), so that those lookups find this bundle's files.
former = ['com.teamcenter.rac.imm', 'com.teamcenter.rac.imm.io.core', 'com.teamcenter.rac.common', 'com.teamcenter.rac.pse',
          'com.teamcenter.rac.vns', 'com.teamcenter.rac.ui.commands', 'com.teamcenter.rac.bom', 'com.teamcenter.rac.bom.ui',
          'com.teamcenter.rac.grb', 'com.teamcenter.rac.schedule', 'com.teamcenter.rac.search', 'com.teamcenter.rac.viewer',
          'com.teamcenter.rac.util', 'com.teamcenter.rac.tcgsactions', 'com.teamcenter.rac.multistructures',
          'configuration']  # the logging configuration (TcLoggerManager, TcLogger)
client = [b for b in os.listdir(out + '/plugins') if b.startswith('rac-client-')][0]
with zipfile.ZipFile(os.path.join(out, 'plugins', client)) as z:
    files = [(i, z.read(i.filename)) for i in z.infolist() if not i.is_dir() and not i.filename.endswith('.class')
             and not re.match(r'(META-INF|OSGI-INF)/|plugin\.xml$', i.filename)]
for bsn in former:
    with zipfile.ZipFile(os.path.join(out, 'plugins', bsn + '.jar'), 'w', zipfile.ZIP_DEFLATED) as w:
        w.writestr('META-INF/MANIFEST.MF', 'Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: %s\n'
                   'Bundle-Version: 1.0.0\n' % bsn)
        for i, data in files:
            w.writestr(i, data)
    bundles.append(bsn + '.jar')
    if bsn == 'configuration':  # TcLoggerManager reads TcLogger.properties as a file: this bundle is a folder
        with zipfile.ZipFile(os.path.join(out, 'plugins', bsn + '.jar')) as z:
            z.extractall(os.path.join(out, 'plugins', bsn))
        os.remove(os.path.join(out, 'plugins', bsn + '.jar'))
# the framework and its launcher stay out of the bundle list
for prefix, name in (('org.eclipse.osgi-', 'org.eclipse.osgi.jar'), ('org.eclipse.equinox.launcher-', 'launcher.jar')):
    jar = [b for b in bundles if b.startswith(prefix)][0]
    os.rename(os.path.join(out, 'plugins', jar), os.path.join(out, name))
start = {'org.eclipse.equinox.common': '@2:start', 'org.apache.felix.scr': '@2:start', 'org.eclipse.core.runtime': '@start',
         'org.eclipse.equinox.event': '@2:start'}
entries = []
for b in sorted(os.listdir(out + '/plugins')):
    if os.path.isdir(os.path.join(out, 'plugins', b)):
        mf = open(os.path.join(out, 'plugins', b, 'META-INF', 'MANIFEST.MF')).read()
    else:
        with zipfile.ZipFile(os.path.join(out, 'plugins', b)) as z:
            mf = manifest(z)
    bsn = (header(mf, 'Bundle-SymbolicName') or '').split(';')[0].strip()
    suffix = start.get(bsn, '@start' if b.startswith('rac-client-') else '')
    entries.append('reference:file:%s/plugins/%s%s' % (os.path.abspath(out), b, suffix))
with open(out + '/configuration/config.ini', 'w') as c:
    c.write('osgi.bundles=' + ','.join(entries) + '\n')
    c.write('osgi.bundles.defaultStartLevel=4\neclipse.ignoreApp=false\nosgi.install.area=%s\n' % os.path.abspath(out))
PY
# The file client cache is a native library that is not here: its stand-in (stubs/src/main/c) hands its calls to
# standin.fcc.FileClientCache, which moves files to and from the stand-in server. TC_SKIP_CLIENT_CACHE: the client's
# own switch for the shared client cache's features, which this program does not declare.
jhome=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$jhome/include" -I"$jhome/include/linux" -o "$out/libFCCJavaClientProxy64.so" stubs/src/main/c/FCCJavaClientProxy.c
export TC_SKIP_CLIENT_CACHE=true
# Equinox's launcher runs the application and ends the JVM with its exit code.
java=(java -Xmx3g -Djava.library.path="$out" --add-exports java.desktop/sun.awt=ALL-UNNAMED --add-opens java.desktop/javax.swing=ALL-UNNAMED
      -Dosgi.framework="file:$out/org.eclipse.osgi.jar" -jar "$out/launcher.jar" -configuration "$out/configuration"
      -data "$PWD/target/workspace" -consoleLog -nosplash)  # the workspace (what the program saves) outlives target/osgi
# the registry database (install area/registry) that Registry reads, built from the bundle's .properties files
"${java[@]}" -application com.teamcenter.rac.util.RegistryLoader > "$out/registry-loader.log" 2>&1 || true
ls "$out"/registry/RegistryLoader_* >/dev/null || { echo "no registry database; see $out/registry-loader.log" >&2; exit 1; }
cmd=("${java[@]}" -product com.teamcenter.rac.aifrcp.product -application com.teamcenter.rac.aifrcp.application "$@")
if [ -z "${DISPLAY:-}" ]; then exec xvfb-run -a "${cmd[@]}"; else exec "${cmd[@]}"; fi
