# Unpacks the AndroidX and Shizuku AARs into target/classes and builds target/app.apk and the libraries' R classes with aapt.
set -e
cd target
mkdir -p a gen
for f in l/*.aar; do unzip -qo $f -d a/${f#l/}; done
for f in a/*/classes.jar l/*.jar; do unzip -qo $f -d classes; done
sed -i -e /android:lStar/d -e 's/<id /<item type="id" /' a/*/res/values*/*.xml
aapt p -fm -J gen -F app.apk -M ../src/main/AndroidManifest.xml $(printf ' -S %s' a/*/res) -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' a/*/AndroidManifest.xml | paste -sd:)
javac -nowarn -d classes $(find gen -name R.java ! -path '*alritro*')
