#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, makes R.java and target/resources.ap_ with Debian's aapt, and the settings that
# point config.example at this machine for the tests and the start (hosts file and HTTPS key).
set -euo pipefail
shopt -s nullglob
target=$PWD/target
cd "$target/aar"
res=()
for aar in *.aar; do
  dir=${aar%.aar}
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -d "$dir/res" ] && res+=(-S "$PWD/$dir/res")
done
for jar in */classes.jar */libs/*.jar; do unzip -qo "$jar" -d "$target/classes"; done
cd "$target/.."
mkdir -p "$target/generated-sources/r" "$target/classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:android.support.customtabs \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
echo "android_resource_apk=$target/resources.ap_" > "$target/classes/com/android/tools/test_config.properties"
echo "127.0.0.1 config.example localhost" > "$target/hosts"
[ -f "$target/config.p12" ] || keytool -genkeypair -alias config -keyalg RSA -dname CN=config.example \
  -ext san=dns:config.example -storetype PKCS12 -keystore "$target/config.p12" -storepass changeit -validity 30
