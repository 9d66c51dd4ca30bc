// Build step run by gmavenplus at generate-sources:
// 1. unpacks each resolved AAR into target/aar and puts its classes on the class path;
// 2. rewrites the Kotlin synthetic-views compiler plugin for the unshaded compiler;
// 3. makes R (for the app, the AARs and com.pelridor.erban) with Debian's aapt.
import java.util.zip.ZipFile
import org.apache.maven.model.Dependency
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassWriter
import org.objectweb.asm.commons.ClassRemapper
import org.objectweb.asm.commons.Remapper

def target = new File(project.build.directory)
def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

def resDirs = []
def packages = [] as LinkedHashSet
def added = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}")
    if (!dir.exists()) unzip(a.file, dir)
    def jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
    jars.findAll { it.exists() }.eachWithIndex { jar, i ->
        if (!project.model.dependencies.any { it.scope == 'system' && it.systemPath == jar.absolutePath }) {
            def d = new Dependency(groupId: 'aar.' + a.groupId, artifactId: a.artifactId + (i ? '-' + i : ''),
                    version: a.version, scope: 'system', systemPath: jar.absolutePath)
            project.model.addDependency(d)
            def artifact = new org.apache.maven.artifact.DefaultArtifact(d.groupId, d.artifactId, d.version, 'system', 'jar', null,
                    new org.apache.maven.artifact.handler.DefaultArtifactHandler('jar').tap { addedToClasspath = true })
            artifact.file = jar
            added << artifact
        }
    }
    def res = new File(dir, 'res')
    // androidx (brought only by utilcode) repeats the support library's attributes in other formats:
    // its R is made from the support resources of the same names.
    if (res.list()?.length && !a.groupId.startsWith('androidx.')) resDirs << res
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) packages << (manifest.text =~ /package="([^"]+)"/)[0][1]
}
// A new set of direct dependencies makes Maven resolve again before the next plugin.
if (added) project.setDependencyArtifacts(new LinkedHashSet(project.dependencyArtifacts + added))

// The plugin gives synthetic views to androidx fragments alone once androidx.fragment is on the class
// path (utilcode needs it at run time); the app's fragments are the support library's, so the plugin
// is also told that there is no androidx fragment class.
def pluginOut = new File(target, 'kotlin-android-extensions-support.jar')
if (!pluginOut.exists()) {
    def version = project.properties['kotlin.version']
    def pluginIn = new File(session.localRepository.basedir,
            "org/jetbrains/kotlin/kotlin-android-extensions/$version/kotlin-android-extensions-${version}.jar")
    def remapper = new Remapper() {
        String map(String name) { name.startsWith('org/jetbrains/kotlin/com/intellij/') ? name.substring(21) : name }
        Object mapValue(Object v) {
            if (v == 'androidx.fragment.app.Fragment') return 'androidx.fragment.app.Fragment.NotUsed'
            v instanceof String && v.contains('org.jetbrains.kotlin.com.intellij.') ? v.replace('org.jetbrains.kotlin.com.intellij.', 'com.intellij.') : super.mapValue(v)
        }
    }
    new java.util.zip.ZipOutputStream(pluginOut.newOutputStream()).withCloseable { out ->
        new ZipFile(pluginIn).withCloseable { z ->
            z.entries().findAll { !it.directory }.each { e ->
                byte[] data = z.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def w = new ClassWriter(0)
                    new ClassReader(data).accept(new ClassRemapper(w, remapper), 0)
                    data = w.toByteArray()
                }
                out.putNextEntry(new java.util.zip.ZipEntry(e.name))
                out.write(data)
                out.closeEntry()
            }
        }
    }
}

def rDir = new File(project.properties['r.dir'])
rDir.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', "${project.basedir}/src/main/AndroidManifest.xml",
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-S', "${project.basedir}/src/main/res"]
resDirs.each { cmd += ['-S', it.path] }
def assets = new File(project.basedir, 'src/main/assets')
if (assets.exists()) cmd += ['-A', assets.path]
cmd += ['--extra-packages', (packages + ['com.pelridor.erban', 'com.netease.nim.uikit']).join(':'), '-J', rDir.path,
        '-F', new File(target, 'resources.ap_').path]
def proc = cmd.collect { it.toString() }.execute()
def err = new StringBuffer()
proc.consumeProcessErrorStream(err)
proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")
