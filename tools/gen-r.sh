#!/bin/bash
# Unzips the AARs that Maven copied to target/aar, puts their classes on the class path and links
# their res/ with the app's by aapt, which writes R for the app, its modules and each AAR package,
# and the linked resources that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
R_OUT=${R_OUT:-$T/generated-sources/r}  # another folder makes a private R there, for a trial build
mkdir -p $T/classes $R_OUT $T/test-classes/com/android/tools
S=""; P=""
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aars/$n
  if [ ! -d $d ] || [ $a -nt $d ]; then
    rm -rf $d; mkdir -p $d; unzip -q -o $a -d $d
    for j in $d/classes.jar $d/libs/*.jar; do
      [ -f $j ] && unzip -q -o $j -d $T/classes
    done
    # aapt v10 reads no <id name="x"/> in values, nor an @id/x in a layout above the view that declares it
    sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' $d/res/values/*.xml 2>/dev/null || true
    sed -i 's#"@id/#"@+id/#g' $d/res/layout*/*.xml 2>/dev/null || true
  fi
  case $n in com.android.support.*|android.arch.*|androidx.test.*) continue;; esac
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
aapt package -f -m -J $R_OUT -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages com.renlevio.transport.base:com.renlevio.transport.driver.service:com.hjq.widget$P \
  -F $(dirname $R_OUT)/resources.ap_
[ "$R_OUT" = "$T/generated-sources/r" ] || exit 0
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/generated-sources/resources.ap_
android_custom_package=com.renlevio.transport.driver
P
