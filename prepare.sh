#!/bin/bash
# Run by the pom: deps.txt ("group:version artifact...", aar unless .jar) -> target/classes, aapt, R classes.
set -eu
F=/usr/share/android-framework-res/framework-res.apk T=$PWD/target D=$PWD/target/d C=target/classes
rm -rf $D $T/gen $C; mkdir -p $T/gen $C/META-INF/services
X='<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  while read gv as; do for a in $as; do t=aar; [ ${a%.jar} = $a ] || t=jar
    echo "<dependency><groupId>${gv%:*}</groupId><artifactId>${a%.jar}</artifactId><version>${gv#*:}</version><type>$t</type>$X</dependency>"
  done; done < deps.txt; echo '</dependencies></project>'; } > $T/deps.xml
mvn -q -f $T/deps.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=$D
r= p=
for f in $D/*.aar; do n=${f%.aar}; unzip -qo $f -d $n; mv $n/classes.jar $n.jar
  [ -d $n/res ] && r="$r -S $n/res" && p=$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $n/AndroidManifest.xml)
done
for j in $D/*.jar; do unzip -qo $j -d $C -x 'META-INF/services/*'   # services files are concatenated
  for s in $(unzip -Z1 $j 'META-INF/services/?*' 2>/dev/null); do unzip -p $j $s >> $C/$s; done
done
# aapt v1 knows neither aapt2's <id name="x"/> nor android:lStar (API 31)
find $D -path '*/res/values*' -name '*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"\s*(/>|>\s*</id>)#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\s*\/>/d' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $r -I $F -F $T/app.ap_ -J $T/gen --extra-packages ${p#:}
rm $T/gen/com/callato/traductor/R.java   # the app's R is its own src/main/java/.../R.java
javac -nowarn -d $C $(find $T/gen -name '*.java')
