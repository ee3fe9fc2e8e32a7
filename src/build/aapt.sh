#!/usr/bin/env bash
# Called by the pom before compile: unpacks the classes of the AARs that Maven leaves off the class
# path (main ones into target/classes, test-only ones into target/test-classes), then links the
# app's resources with the AARs' ones through Debian's aapt into R and target/resources.ap_.
set -eu
t=target x=target/aar/x
rm -rf $x; mkdir -p $x $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
for a in $t/aar/all/*.aar; do
  n=$(basename $a .aar) out=$t/test-classes only=
  d=$x/$n
  unzip -qo $a -d $d
  if [ -e $t/aar/main/$n.aar ]; then
    out=$t/classes
    [ -d $d/res ] && res+=(-S $d/res)
    [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  fi
  # The project's own com.google.firebase.components.EventBus is the one that runs.
  [[ $n == com.google.firebase.firebase-components-* ]] && only='com/google/firebase/events/* com/google/firebase/components/Preconditions.class'
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j $only -d $out; done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
