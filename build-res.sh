# Unpacks the AARs that Maven copied, puts their classes on the class path and runs aapt over the
# app's resources and theirs: R.java for the app and the libraries, resources.ap_ for Robolectric.
set -e
T=$(realpath -m ${1:-target}); mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aarx
S=""; P=""
for f in $T/aar/*.aar; do
  d=$T/aarx/$(basename $f .aar); mkdir -p $d; (cd $d && unzip -qo $f)
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -x "META-INF/*" -d $T/classes 2>/dev/null
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} \
  -F $T/resources.ap_ 2>&1 | grep -v libpng || true
# Manifest.java is a file of the app's own; aapt's copy would be a second one
rm -f $T/generated-sources/r/com/selralor/dawanjia/Manifest.java
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.selralor.dawanjia
EOP
