#!/usr/bin/env python3
"""Build helper run by Maven in generate-sources (see pom.xml).

Unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test}: their classes
go to target/classes (test-only ones to target/test-classes), their resources to aapt. Then aapt
packages the app's resources with them into target/resources.ap_ (read by Robolectric) and writes
R.java for the app and each library into target/generated-sources/r.
"""
import filecmp, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# androidx.cardview.R is first-commit code (src/main/java/androidx/cardview/R.java).
KEEP_R = {"androidx.cardview"}


def fix_xml(path, in_values):
    """aapt v1 rejects some newer library XML; rewrite it to the older form."""
    text = open(path, encoding="utf-8").read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    if in_values:
        new = re.sub(r'<attr format="[^"]+" (name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]+"', r'\1', new)
    else:
        new = re.sub(r'"@id/', '"@+id/', new)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)


def unpack(aar, dest, classes_dir):
    name = os.path.splitext(os.path.basename(aar))[0]
    out = os.path.join(dest, name)
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for folder, _, files in os.walk(os.path.join(out, "res")):
            for f in files:
                if f.endswith(".xml"):
                    fix_xml(os.path.join(folder, f), os.path.basename(folder).startswith("values"))
        jars = [os.path.join(out, "classes.jar")]
        libs = os.path.join(out, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith("META-INF/")])
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    res = os.path.join(out, "res")
    return package, res if os.path.isdir(res) and os.listdir(res) else None


def main():
    main_aars = sorted(os.listdir(os.path.join(TARGET, "aars", "main")))
    test_aars = [a for a in sorted(os.listdir(os.path.join(TARGET, "aars", "test"))) if a not in main_aars]
    unpacked = os.path.join(TARGET, "aars", "unpacked")
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    os.makedirs(os.path.join(TARGET, "test-classes"), exist_ok=True)
    packages, res_dirs = [], []
    for aar in main_aars:
        package, res = unpack(os.path.join(TARGET, "aars", "main", aar), unpacked, os.path.join(TARGET, "classes"))
        if res:
            res_dirs.append(res)
            if package not in KEEP_R and package not in packages:
                packages.append(package)
    for aar in test_aars:
        unpack(os.path.join(TARGET, "aars", "test", aar), unpacked, os.path.join(TARGET, "test-classes"))

    gen_new = os.path.join(TARGET, "r-new")
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen_new, ignore_errors=True)
    os.makedirs(gen_new)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["-A", os.path.join(ROOT, "src", "main", "assets"), "--extra-packages", ":".join(packages),
            "-J", gen_new, "-F", os.path.join(TARGET, "resources.ap_")]
    if subprocess.call(cmd) != 0:
        sys.exit("aapt failed")
    # Write R only where it changed, so that javac does not recompile everything every run.
    for folder, _, files in os.walk(gen_new):
        for f in files:
            src = os.path.join(folder, f)
            dst = os.path.join(gen, os.path.relpath(src, gen_new))
            if not os.path.isfile(dst) or not filecmp.cmp(src, dst, shallow=False):
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copyfile(src, dst)
    shutil.rmtree(gen_new)


if __name__ == "__main__":
    main()
