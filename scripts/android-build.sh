#!/usr/bin/env bash
# The Android build steps Maven has no plugin for, run by pom.xml in generate-sources:
#  1. unpack each AAR in target/aars: its classes into target/classes, its res/ into a copy for aapt
#  2. compile the app's and the libraries' resources with Debian's aapt against framework-res.apk into
#     target/resources.ap_ (what Robolectric loads) and R.java for the app's package
#  3. write each library's R class from its R.txt with the ids aapt gave the app
#  4. write Robolectric's test_config.properties
# aapt v1 has no res/navigation: the graphs are compiled as res/xml and R.navigation repeats their ids.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk
pkg=net.belbefen.plusnetmobile
gen=$t/generated-sources/r
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools"
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. AARs
libres=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/$name
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qq -o "$jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # rewrites aapt v1 needs: <id name=> items, no format= on android: attrs, forward @id references
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
        's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then libres+=(-S "$dir/res"); fi
done

# 2. the app's resources (navigation graphs as xml) and aapt
appres=$t/res-app
rm -rf "$appres"; mkdir -p "$appres"
cp -r "$root/src/main/res/." "$appres/"
navs=()
if [ -d "$appres/navigation" ]; then
  mkdir -p "$appres/xml"
  for f in "$appres"/navigation/*.xml; do navs+=("$(basename "$f" .xml)"); mv "$f" "$appres/xml/"; done
  rmdir "$appres/navigation"
fi
find "$appres" -name '*.xml' -exec perl -pi -e 's/\@navigation\//\@xml\//g' {} +
find "$appres" -name '*.xml' -not -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +

rm -rf "$gen"; mkdir -p "$gen" "$t/r-txt"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$appres" "${libres[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$t/resources.ap_" --output-text-symbols "$t/r-txt" \
  > "$t/aapt.log" 2>&1 || { grep -v '^nothing matches overlay file' "$t/aapt.log" >&2; exit 1; }

# R.navigation: the graphs' ids under the name the code uses
if [ ${#navs[@]} -gt 0 ]; then
  rjava=$gen/${pkg//.//}/R.java
  NAVS="${navs[*]}" perl -0pi -e '
    my ($xml) = /public static final class xml \{(.*?)\n    \}/s;
    my $body = "";
    for my $n (split / /, $ENV{NAVS}) { $xml =~ /int \Q$n\E=(0x[0-9a-f]+);/ and $body .= "        public static final int $n=$1;\n"; }
    s/\n\}\s*$/\n    public static final class navigation {\n$body    }\n}\n/s;' "$rjava"
fi

# 3. library R classes with the app's ids
perl -e '
  my ($apptxt, $gen, @libs) = @ARGV;
  my %val;
  open my $a, "<", $apptxt or die;
  while (<$a>) { chomp; my ($jt, $type, $name, $v) = split / /, $_, 4; $val{"$type $name"} = $v; }
  my %bypkg;
  for my $lib (@libs) {
    open my $m, "<", "$lib/AndroidManifest.xml" or next;
    my ($p) = join("", <$m>) =~ /package="([^"]+)"/ or next;
    open my $r, "<", "$lib/R.txt" or next;
    while (<$r>) { chomp; my ($jt, $type, $name) = split / /; next unless $name;
      my $v = $val{"$type $name"}; next unless defined $v; $bypkg{$p}{$type}{$name} = [$jt, $v]; }
  }
  for my $p (sort keys %bypkg) {
    next if $p eq "net.belbefen.plusnetmobile";
    (my $dir = "$gen/$p") =~ s/\./\//g; system("mkdir", "-p", $dir);
    open my $o, ">", "$dir/R.java" or die;
    print $o "package $p;\n\npublic final class R {\n";
    for my $type (sort keys %{$bypkg{$p}}) {
      print $o "  public static final class $type {\n";
      for my $n (sort keys %{$bypkg{$p}{$type}}) { my ($jt, $v) = @{$bypkg{$p}{$type}{$n}};
        $v = "new int[]$v" if $jt eq "int[]"; print $o "    public static $jt $n = $v;\n"; }
      print $o "  }\n";
    }
    print $o "}\n";
  }' "$t/r-txt/R.txt" "$gen" "$t"/aar/*

# 4. Robolectric reads this from the test class path
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
EOF
