/*
 * String helpers: a key=value reader, null and SSID checks used by DeviceInfo, XML escaping and
 * unescaping, a partial URL encoder, tag and marker extraction, lenient number parsing with fixed
 * defaults, email, password and digit checks, group-1 match collection, and dotted version
 * comparison. Most parse and extract helpers print and swallow exceptions and return a default.
 * The two version comparisons share partAt, which pads the shorter version with zeros.
 */
package unnamed;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.dalmerel.common.CrashLog.Writelog;

public class StringUtils
{
    /**
     * Finds the first case-insensitive match of field and returns the text from just after the
     * next '=' up to the first CR, or LF if there is no CR, with all whitespace removed. For "Name
     * = My Net\r\n" and field "name" it returns "MyNet". A missing field or a null html gives "".
     */
    public static String getParamValue(String html, String field)
    {
        String value = null;
        try
        {
            value = "";

            // Find the field
            int istart = html.toLowerCase().indexOf(field.toLowerCase());
            if (istart != -1)
            {
                // Create substring starting at field
                String tmp = html.substring(istart);

                // The value starts right after the '=' sign
                int ieq = tmp.indexOf("=") + 1;

                // Keep going until you find the first \r (carriage return)
                int iret = tmp.indexOf("\r");

                // Keep going until you find the first \n (line feed)
                if (iret == -1)
                    iret = tmp.indexOf("\n");

                // If no more line breaks, we are at the end of the string
                iret = (iret != -1) ? iret : tmp.length();

                // With no '=', ieq is 0 and the field name itself is included. If the line break
                // comes before the '=', substring throws and the catch keeps "".
                value = tmp.substring(ieq, iret).replaceAll("\\s*", "");
            }
        }
        catch (Exception ex)
        {
            Writelog.logout("okhttp--exception---" + field, "Currentsetting");
            ex.printStackTrace();
        }

        return value.trim();
    }

    public static boolean isNullOrNotAvailable(String str)
    {
        return str == null || str.equals("") || "N/A".equals(str);
    }

    public static boolean isNullOrEmpty(String str)
    {
        return str == null || str.equals("");
    }

    /**
     * Case-insensitive match against placeholder SSIDs, including the quoted unknown form, so
     * unstripped values are caught too.
     */
    public static boolean isInvalidSsid(String str)
    {
        return (str == null || str.equals("") || str.equalsIgnoreCase("0x") || str.equalsIgnoreCase("ox")
                || str.equalsIgnoreCase("NONE") || str.equalsIgnoreCase("<unknown ssid>")
                || str.equalsIgnoreCase("\"<unknown ssid>\""));
    }

    public static String unescapeXml(String str)
    {
        // Null is returned as null. The backslash entity uses replace rather than replaceAll,
        // because a lone backslash in a replaceAll replacement is an escape character and would
        // throw.
        if (str != null)
        {
            // "&amp;" is decoded near the end, so "&amp;lt;" yields "&lt;" rather than "<"; each
            // entity is decoded once only.
            str = str.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"")
                    .replaceAll("&apos;", "'").replaceAll("&#62;", ">").replaceAll("&#60;", "<")
                    .replaceAll("&#34;", "\"").replaceAll("&#39;", "'").replaceAll("&#40;", "(").replaceAll("&#41;", ")")
                    .replaceAll("&#35;", "#").replace("&#92;", "\\").replaceAll("&#32;", " ").replace("&amp;", "&")
                    .replaceAll("&#38;", "&");
        }

        return str;
    }

    /**
     * Looks for any character outside space (0x20) to tilde (0x7e). An empty string gives true,
     * and a tab or newline gives false. A null input throws inside the try and keeps the initial
     * true.
     */
    public static boolean isPrintableAscii(String str)
    {
        boolean isAscii = true;

        try
        {
            Pattern p = Pattern.compile("[^\\x20-\\x7e]");
            Matcher m = p.matcher(str);

            isAscii = !m.find();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return isAscii;
    }

    public static String escapeXml(String str)
    {
        if (str != null)
        {
            try
            {
                // '&' is replaced first so the entities added after it are not escaped again:
                // "<a&b>" becomes "&lt;a&amp;b&gt;".
                str = str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                        .replace("'", "&apos;");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return str;
    }

    public static String urlEncode(String url)
    {
        if (url != null)
        {
            // '%' goes first so later %XX codes are not encoded again: "a b%" becomes "a%20b%25".
            // Characters not listed pass through unchanged.
            url = url.replaceAll("%", "%25").replaceAll(" ", "%20").replaceAll("\\+", "%2B")
                    .replaceAll("\\\\", "%2F").replaceAll("\\?", "%3F").replaceAll("#", "%23").replaceAll("&", "%26")
                    .replaceAll("=", "%3D");
        }

        return url;
    }

    /**
     * Matches case-insensitively. The replacement follows Matcher rules, so $1 refers to a group,
     * and a literal $ or backslash must be escaped.
     */
    public static String regexReplace(String input, String pattern, String replacement)
    {
        Pattern yourRegex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher regexMatcher = yourRegex.matcher(input);

        return regexMatcher.replaceAll(replacement);
    }

    public static String extractBetweenTags(String source, String openTag, String closeTag)
    {
        String extractedString = null;
        if (source == null || source.length() == 0) { return extractedString; }
        // A bare name such as "ssid" becomes <ssid> and </ssid>, but only when openTag has no '<';
        // closeTag is then wrapped without its own check.
        if (openTag.indexOf("<") == -1)
        {
            openTag = "<" + openTag + ">";
            closeTag = "</" + closeTag + ">";
        }

        String lowerSource = source.toLowerCase();
        openTag = openTag.toLowerCase();
        closeTag = closeTag.toLowerCase();

        extractedString = "";
        try
        {
            int ibegin = lowerSource.indexOf(openTag);
            int iend = lowerSource.indexOf(closeTag);

            // The search runs on the lowered copy, but the text is cut from the original, so its
            // case is kept. Only the first open and first close are used. A missing close tag, or
            // a close before the open, makes substring throw and leaves "".
            extractedString = source.substring(ibegin + openTag.length(), iend);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return extractedString;
    }

    /**
     * Same search as extractBetweenTags with the markers used literally: "[x]" and "[/x]" on
     * "a[X]v[/X]" give "v". A null or empty source gives null.
     */
    public static String extractBetweenMarkers(String source, String openMarker, String closeMarker)
    {
        String extractedString = null;
        if (source == null || source.length() == 0) { return extractedString; }

        String lowerSource = source.toLowerCase();
        openMarker = openMarker.toLowerCase();
        closeMarker = closeMarker.toLowerCase();

        extractedString = "";
        try
        {
            int ibegin = lowerSource.indexOf(openMarker);
            int iend = lowerSource.indexOf(closeMarker);

            extractedString = source.substring(ibegin + openMarker.length(), iend);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return extractedString;
    }

    public static String extractTagContent(String source, String keyword)
    {
        String extractedString = null;
        if (source == null || source.length() == 0) { return extractedString; }

        String tagname = "<" + keyword + ">";
        String closetagname = "</" + keyword + ">";

        String lowerSource = source.toLowerCase();
        tagname = tagname.toLowerCase();
        closetagname = closetagname.toLowerCase();

        extractedString = "";
        try
        {
            int ibegin = lowerSource.indexOf(tagname);
            int iend = lowerSource.indexOf(closetagname);

            extractedString = source.substring(ibegin + tagname.length(), iend);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return extractedString;
    }

    /**
     * Null or blank input gives -1 without parsing, and a failed parse also gives -1, so the
     * result cannot be told apart from input "-1". The blank check trims but parseInt does not, so
     * " 5" fails.
     */
    public static int toInt(String str)
    {
        int iResult = -1;
        if (str != null && str.trim().length() > 0)
        {
            try
            {
                iResult = Integer.parseInt(str);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return iResult;
    }

    /**
     * Same -1 defaults as toInt, for long values.
     */
    public static long toLong(String str)
    {
        long iResult = -1;
        if (str != null && str.trim().length() > 0)
        {
            try
            {
                iResult = Long.parseLong(str);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return iResult;
    }

    /**
     * Same -1 defaults. Float.valueOf accepts surrounding whitespace and forms such as "1e3".
     */
    public static float toFloat(String str)
    {
        float iResult = -1;
        if (str != null && str.trim().length() > 0)
        {
            try
            {
                iResult = Float.valueOf(str);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return iResult;
    }

    /**
     * Defaults to 0, not -1, and removes commas first, so "1,234.5" gives 1234.5 and "1,5" gives
     * 15.
     */
    public static double toDouble(String str)
    {
        double iResult = 0;
        if (str != null && str.trim().length() > 0)
        {
            try
            {
                str = str.replaceAll(",", "");
                iResult = Double.parseDouble(str);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return iResult;
    }

    /**
     * True only for "true" in any case; anything else, including " true" with a space, gives
     * false.
     */
    public static boolean toBoolean(String str)
    {
        boolean result = false;
        if (str != null && str.trim().length() > 0)
        {
            try
            {
                result = Boolean.parseBoolean(str);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        return result;
    }

    public static boolean isNotEmail(String str)
    {
        String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

        // String.matches anchors both ends, so any extra text fails the pattern. A null argument
        // throws.
        return !str.matches(emailRegex);
    }

    public static boolean isWeakPassword(String str)
    {
        String passRegex = "^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*)[0-9a-zA-Z!@#$%^&*()]{6,128}$";

        // A password passes with 6 to 128 characters drawn from letters, digits and !@#$%^&*(),
        // including at least one digit, one uppercase and one lowercase letter. "Abc123" is not
        // weak; "abc123" is.
        return !str.matches(passRegex);
    }

    /**
     * Same form as DeviceInfo.getMacAddressNoColons, but null input gives "".
     */
    public static String normalizeMac(String macAddress) {
        if (macAddress == null) {
            return "";
        }
        return macAddress.replaceAll(":", "").toLowerCase();
    }

    public static boolean containsDigit(String str)
    {
        String regex = ".*\\d+.*";

        return Pattern.compile(regex).matcher(str).matches();
    }

    public static List<String> findAllMatches(String input, String pattern)
    {
        List<String> allMatches = null;
        try
        {
            // returns null if the pattern is null or empty, or if it has no capturing group
            if (!isNullOrEmpty(pattern))
            {

                // Collects group 1 of every match in order. A match where group 1 did not take
                // part adds null, and no match at all gives an empty list.
                Matcher matcher = Pattern.compile(pattern).matcher(input);

                List<String> matches = new LinkedList<String>();
                while (matcher.find())
                {
                    matches.add(matcher.group(1));
                }
                allMatches = matches;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return allMatches;
    }

    public static boolean isVersionGreater(String platform, String cloud)
    {
        try
        {
            // Cuts everything from the first '_', strips letters and compares dot parts from the
            // left: "v1.10_beta" against "1.9" gives 10 > 9 at the second part, so true. Equal
            // versions return false.
            String oldPlatform = platform.indexOf("_") == -1 ? platform : platform.substring(0,
                                                                                            platform.indexOf("_"));
            String newCloud = cloud.indexOf("_") == -1 ? cloud : cloud.substring(0, cloud.indexOf("_"));

            String platform_num = oldPlatform.replaceAll("[a-zA-Z]", "");
            String cloud_num = newCloud.replaceAll("[a-zA-Z]", "");

            String[] platform_var = platform_num.split("\\.");
            String[] cloud_var = cloud_num.split("\\.");

            // Missing parts count as 0, so "1.2" vs "1.2.1" counts as not
            // greater. Non-numeric parts become -1 through toInt.
            int len = (platform_var.length > cloud_var.length) ? platform_var.length : cloud_var.length;

            for (int i = 0; i < len; i++)
            {
                if (partAt(platform_var, i) > partAt(cloud_var, i))
                {
                    return true;
                }
                else if (partAt(platform_var, i) < partAt(cloud_var, i)) { return false; }
            }
        }
        catch (Exception x)
        {
            x.printStackTrace();
        }

        return false;
    }

    public static boolean isVersionAtLeast(String platform, String cloud) {
        //返回platform版本是否大于等于cloud版本
        try {
            String oldPlatform = platform.indexOf("_") == -1 ? platform : platform.substring(0, platform.indexOf("_"));
            String newCloud = cloud.indexOf("_") == -1 ? cloud : cloud.substring(0, cloud.indexOf("_"));
            //去掉版本号中的v
            if (oldPlatform.startsWith("v") || oldPlatform.startsWith("V")) {
                // replace removes every v or V in the string, not only the leading one.
                oldPlatform = oldPlatform.replace("v", "").replace("V", "");
            }
            if (newCloud.startsWith("v") || newCloud.startsWith("V")) {
                newCloud = newCloud.replace("v", "").replace("V", "");
            }

            // Identical strings count as at least equal before the numeric compare; missing
            // parts count as 0, so "1.2" vs "1.2.0" also counts as equal.
            if (oldPlatform.equals(newCloud)) {
                return true;
            }

            // Other letters are stripped only after the equality check, so "1.2a" and "1.2b" are
            // unequal strings but compare as equal parts, giving true.
            String platform_num = oldPlatform.replaceAll("[a-zA-Z]", "");
            String cloud_num = newCloud.replaceAll("[a-zA-Z]", "");
            String[] platform_var = platform_num.split("\\.");
            String[] cloud_var = cloud_num.split("\\.");

            int len = (platform_var.length > cloud_var.length) ? platform_var.length : cloud_var.length;

            for (int i = 0; i < len; i++) {
                if (partAt(platform_var, i) > partAt(cloud_var, i)) {
                    return true;
                }
                else if (partAt(platform_var, i) < partAt(cloud_var, i)) { return false; }
            }
            return true;
        }
        catch (Exception x) {
            x.printStackTrace();
        }
        return false;
    }

    private static int partAt(String[] parts, int i)
    {
        // An index past the end counts as 0. An empty part, as in "1..2", goes through toInt and
        // counts as -1.
        return i < parts.length ? toInt(parts[i]) : 0;
    }
}
