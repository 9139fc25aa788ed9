// Build step run by gmavenplus at generate-sources: puts the classes of every AAR dependency on the
// class paths (Maven itself can't), then has Debian's aapt build R and the resources apk that
// Robolectric loads (its test_config.properties is written for the test class path).
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def aarsDir = new File(target, 'aars')
// resources of these clash with support-compat's and need attributes the API-29 framework-res lacks
def skipRes = ['androidx.core:core', 'androidx.coordinatorlayout:coordinatorlayout'] as Set
def firstRes = ['appcompat-v7', 'design', 'support-compat']
def resDirs = []
def packages = []

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarsDir, "${a.groupId}-${a.artifactId}-${a.version}")
    def classesJar = new File(dir, 'classes.jar')
    if (!classesJar.exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            def n = e.name
            if (e.directory || !(n == 'classes.jar' || n == 'R.txt' || n == 'AndroidManifest.xml'
                    || n.startsWith('res/') || n.startsWith('assets/') || n.startsWith('libs/'))) return
            def out = new File(dir, n)
            out.parentFile.mkdirs()
            out.bytes = zip.getInputStream(e).bytes
            if (n.startsWith('res/values') && n.endsWith('.xml')) {
                // aapt v1 does not know the <id name="x"/> shorthand
                out.text = out.text.replaceAll(/<id name=/, '<item type="id" name=')
            }
        }
        zip.close()
        if (!classesJar.exists()) {
            classesJar.parentFile.mkdirs()
            new java.util.zip.ZipOutputStream(new FileOutputStream(classesJar)).close()
        }
    }
    a.file = classesJar
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    a.artifactHandler = handler

    def rTxt = new File(dir, 'R.txt')
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (rTxt.exists() && rTxt.length() > 0 && manifest.exists()) {
        packages << (manifest.text =~ /package="([^"]+)"/)[0][1]
    }
    def res = new File(dir, 'res')
    if (res.isDirectory() && !skipRes.contains("${a.groupId}:${a.artifactId}".toString())) {
        resDirs << [a.artifactId, res]
    }
}
resDirs.sort { x -> def i = firstRes.indexOf(x[0]); i < 0 ? firstRes.size() : i }

def genDir = new File(target, 'generated-sources/r')
genDir.mkdirs()
def assets = new File(base, 'src/main/assets')
if (!assets.isDirectory()) { assets = new File(target, 'empty-assets'); assets.mkdirs() }
def manifestFile = new File(base, 'src/main/AndroidManifest.xml')
def apk = new File(target, 'resources.ap_')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifestFile.path,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it[1].path] }
cmd += ['-A', assets.path, '-J', genDir.path, '-F', apk.path, '--output-text-symbols', target.path]
def extra = packages.unique().findAll { it != 'br.com.melrelio' }
if (extra) cmd += ['--extra-packages', extra.join(':')]
def proc = cmd.execute()
def err = new StringBuffer()
proc.consumeProcessOutput(new StringBuffer(), err)
if (proc.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n" + err)
}
project.addCompileSourceRoot(genDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/java').path)

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${manifestFile.path}
android_resource_apk=${apk.path}
android_merged_assets=${assets.path}
android_custom_package=br.com.melrelio
"""
