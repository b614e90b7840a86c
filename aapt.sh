# Before compiling: the AARs' classes into target/classes; R and target/app.apk from all res/ by aapt.
set -e
cd target
S=() P=()
for a in aars/*.aar; do
  d=${a%.aar}
  rm -rf $d
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  [ -d $d/res ] || continue
  grep -rlZ '<id ' $d/res | xargs -0r sed -i 's/<id \([^>]*[^/]\) *\/>/<item type="id" \1\/>/g'
  S+=(-S $d/res)
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
mkdir -p r
aapt package -f -m --auto-add-overlay -J r -M ../src/main/AndroidManifest.xml -S ../src/main/res "${S[@]}" \
  --extra-packages $(IFS=:; echo "${P[*]}") -I /usr/share/android-framework-res/framework-res.apk -F app.apk
