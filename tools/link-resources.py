#!/usr/bin/env python3
"""Links the app's resources with the libraries' ones through Debian's aapt (v1).

Run by Maven (initialize). Unpacks each AAR, copies its res/ into a folder
and rewrites the few constructs that aapt v1 can't read, then writes the
resource table, every R class and Robolectric's test_config.properties.
Arguments: BASEDIR BUILD_DIR
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, build = sys.argv[1], sys.argv[2]
aar_dir = os.path.join(build, "aar")
lib_res = os.path.join(build, "lib-res")
gen = os.path.join(build, "generated-sources", "r")
apk = os.path.join(build, "resources.ap_")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
framework = "/usr/share/android-framework-res/framework-res.apk"
NEWER = re.compile(r"-v(\d+)")


def readable(text, lib):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*></id>', r'<item type="id" name="\1"/>', text)
    text = text.replace('"@id/', '"@+id/')
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:)', r"<attr \1", text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    if lib == "core":
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')

    def once(match):
        seen, out = set(), []
        for attr in re.findall(r"<attr\b[^>]*?(?:/>|>.*?</attr>)", match.group(2), re.S):
            name = re.search(r'name="([^"]+)"', attr).group(1)
            if name not in seen:
                seen.add(name)
                out.append(attr)
        return match.group(1) + "\n".join(out) + match.group(3)

    return re.sub(r"(<declare-styleable[^>]*[^/]>)(.*?)(</declare-styleable>)", once, text, flags=re.S)


for name in sorted(os.listdir(os.path.join(build, "aar-files"))):
    target = os.path.join(aar_dir, name[:-len(".aar")])
    if not os.path.exists(os.path.join(target, "AndroidManifest.xml")):
        zipfile.ZipFile(os.path.join(build, "aar-files", name)).extractall(target)

macros = {}
for values in glob.glob(os.path.join(aar_dir, "*", "res", "values*", "*.xml")):
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(values).read()))

packages, res_dirs = ["com.app.classsicradio"], [os.path.join(base, "src", "main", "res")]
shutil.rmtree(lib_res, ignore_errors=True)
for lib in sorted(os.listdir(aar_dir)):
    src = os.path.join(aar_dir, lib, "res")
    man = os.path.join(aar_dir, lib, "AndroidManifest.xml")
    if os.path.exists(man):
        pkg = re.search(r'package="([^"]+)"', open(man).read()).group(1)
        if pkg not in packages:
            packages.append(pkg)
    if not os.path.isdir(src) or not os.listdir(src):
        continue
    dst = os.path.join(lib_res, lib)
    for folder in os.listdir(src):
        newer = NEWER.search(folder)
        if newer and int(newer.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder))
        for name in os.listdir(os.path.join(src, folder)):
            data = open(os.path.join(src, folder, name), "rb").read()
            if name.endswith(".xml"):
                data = readable(data.decode("utf-8"), lib).encode("utf-8")
            open(os.path.join(dst, folder, name), "wb").write(data)
    res_dirs.append(dst)

os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", manifest, "--auto-add-overlay",
       "-I", framework, "-F", apk, "--custom-package", "com.app.classicradio",
       "--extra-packages", ":".join(p for p in packages if p != "com.app.classicradio")]
for d in res_dirs:
    cmd += ["-S", d]
subprocess.run(cmd, check=True)

r_java = open(os.path.join(gen, "com", "app", "classicradio", "R.java")).read()
public = open(os.path.join(base, "src", "main", "res", "values", "public.xml")).read()
pinned = re.findall(r'<public type="(\w+)" name="([^"]+)" id="(0x[0-9a-f]+)"', public)
wrong = [n for t, n, i in pinned
         if "int %s=%s;" % (n.replace(".", "_"), i) not in r_java]
print("R classes for %d packages in %s; %d pinned ids kept%s" % (
    len(packages) + 1, gen, len(pinned) - len(wrong), ", not kept: " + ", ".join(wrong) if wrong else ""))
for t, n, i in pinned:
    if t == "layout":
        print("  R.layout.%s = %d" % (n, int(i, 16)))

assets = os.path.join(base, "src", "main", "assets")
config = os.path.join(build, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as out:
    out.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n"
              "android_custom_package=com.app.classicradio\n" % (apk, manifest, assets))
