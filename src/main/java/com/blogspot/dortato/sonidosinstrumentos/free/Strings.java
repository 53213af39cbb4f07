/*
 * Small static string helpers with no shared state: padding numbers to a fixed width, lenient
 * numeric parsing, substring cuts that return an empty string instead of throwing for many
 * out-of-range requests, splitting on a one-character separator, joining, literal replace-all, and
 * cutting a string into fixed-width chunks. Several helpers build on substr and removeFirst, so
 * their range rules carry over to split, splitInt, removeLeftSubstr, removeRightSubstr and
 * getArrayFromStringList.
 */
package com.blogspot.dortato.sonidosinstrumentos.free;

public class Strings {

    /**
     * Left-pads the decimal form of n with zeros up to len characters, e.g. ceros(7, 3) gives
     * "007"; a number already longer than len is returned unchanged. Padding is cut from a
     * 20-character constant, so asking for more than 20 pad characters makes substring throw.
     */
    public static String ceros(int n, int len) {
        String c = "00000000000000000000";
        String strn = "" + n;
        String result;

        if (len >= strn.length())
            result = c.substring(0, len - strn.length()) + strn;
        else result = strn;

        return result;

    }

    /**
     * Same as ceros but pads with spaces, e.g. espacios(42, 5) gives three spaces then "42"; the
     * 20-character padding limit applies here too.
     */
    public static String espacios(int n, int len) {
        String c = "                    ";
        String strn = "" + n;
        String result;

        if (len >= strn.length())
            result = c.substring(0, len - strn.length()) + strn;
        else result = strn;

        return result;

    }

    /**
     * Accepts an optional minus sign, digits and an optional fraction part; null and the empty
     * string give false.
     */
    public static boolean isNumeric(String str) {
        return str != null ? str.matches("-?\\d+(\\.\\d+)?") : false;
    }

    /**
     * Returns 0 instead of throwing for null, empty or non-numeric text, e.g. "12a" gives 0.
     */
    public static int parseInt(String s) {
        int int_value;

        if (isNumeric(s)) {
            if (s.length() > 0)
                int_value = Integer.parseInt(s);
            else
                int_value = 0;
        } else
            int_value = 0;

        return int_value;

    }

    /**
     * Returns the tail starting at desde, or "" when the string is empty or desde lies past its
     * end; desde equal to the length also gives "".
     */
    public static String substr(String cadena, int desde) {
        if ((cadena.length() != 0) && (desde <= cadena.length()))
            return cadena.substring(desde);
        else return "";
    }

    /**
     * Returns "" rather than a partial piece when the range runs past the end, e.g. substr("abc",
     * 1, 5) gives "" while substr("abc", 1, 2) gives "bc".
     */
    public static String substr(String cadena, int desde, int largo) {
        if ((cadena.length() != 0) && (desde + largo <= cadena.length()))
            return cadena.substring(desde, desde + largo);
        else return "";
    }

    public static String first(String cadena) {
        if (cadena.length() == 0)
            return "";
        else
            return cadena.substring(0, 1);
    }

    /**
     * Unlike last(cadena, cant), a cant longer than the string returns the whole string instead of
     * "".
     */
    public static String first(String cadena, int cant) {
        if (cadena.length() == 0)
            cadena = "";
        else if (cadena.length() >= cant)
            cadena = cadena.substring(0, cant);

        return cadena;
    }

    public static String last(String cadena) {
        if (cadena.length() == 0)
            return "";
        else
            return cadena.substring(cadena.length() - 1, cadena.length());
    }

    /**
     * Returns "" when cant exceeds the length; last("abcd", 2) gives "cd".
     */
    public static String last(String cadena, int cant) {
        if ((cadena.length() == 0) || (cant > cadena.length()))
            return "";
        else
            return cadena.substring(cadena.length() - cant, cadena.length());
    }

    public static String removeFirst(String cadena) {
        if (cadena.length() == 0)
            return "";
        else
            return cadena.substring(1);
    }

    /**
     * Drops the first cant characters; a cant larger than the length gives "".
     */
    public static String removeFirst(String cadena, int cant) {
        if ((cadena.length() == 0) || (cant > cadena.length()))
            return "";
        else
            return cadena.substring(cant);
    }

    public static String removeLast(String cadena) {
        if (cadena.length() == 0)
            return "";
        else
            return cadena.substring(0, cadena.length() - 1);
    }

    public static String removeLast(String cadena, int cant) {
        if ((cadena.length() == 0) || (cant > cadena.length()))
            return "";
        else
            return cadena.substring(0, cadena.length() - cant);
    }

    /**
     * Removes everything up to and including the first character of the match, using the first
     * occurrence for dir 1 and the last for any other dir. For "a/b/c" with "/", dir 1 gives "b/c"
     * and dir 0 gives "c"; with no match the input comes back unchanged.
     */
    public static String removeLeftSubstr(String cadena, String subcadena, int dir) {
        if (cadena.length() == 0)
            cadena = "";
        else {
            int p;

            if (dir == 1)
                p = cadena.indexOf(subcadena);
            else
                p = cadena.lastIndexOf(subcadena);

            if (p >= 0)
                cadena = removeFirst(cadena, p + 1);
        }

        return cadena;
    }

    /**
     * Keeps only the text before the match, first occurrence for dir 1 and last otherwise: "a/b/c"
     * with "/" gives "a" or "a/b".
     */
    public static String removeRightSubstr(String cadena, String subcadena, int dir) {
        if (cadena.length() == 0)
            cadena = "";
        else {
            int p;

            if (dir == 1)
                p = cadena.indexOf(subcadena);
            else
                p = cadena.lastIndexOf(subcadena);

            if (p >= 0)
                cadena = substr(cadena, 0, p);
        }

        return cadena;
    }

    /**
     * Builds a pattern for the shape of s: regex metacharacters are escaped, any letter becomes
     * [A-Za-z] and any digit \d, so "A1." becomes [A-Za-z]\d\. as a pattern.
     */
    public static String createRegex(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if ("\\.^$|?*+[]{}()".indexOf(ch) != -1)
                b.append('\\').append(ch);
            else if (Character.isLetter(ch))
                b.append("[A-Za-z]");
            else if (Character.isDigit(ch))
                b.append("\\d");
            else
                b.append(ch);
        }
        return b.toString();
    }

    /**
     * Expects a one-character separador: occurrences are counted one character at a time and each
     * cut skips one character past the match. Empty tokens are kept, so "a,,b" gives ["a", "",
     * "b"] and "a," gives ["a", ""]; empty input gives an empty array.
     */
    public static String[] split(String s, String separador) {
        String[] str_array;
        String t = s;
        int cant = 0;

        for (int i = 0; i < t.length(); i++)
            if (substr(t,i,1).equals(separador))
                cant++;

        if (cant > 0) {
            str_array = new String[cant + 1];
            int p = t.indexOf(separador);
            int i = 0;
            while (p >= 0) {
                str_array[i] = substr(t, 0, p);
                i++;
                t = substr(t, p + 1);
                p = t.indexOf(separador);
            }
            str_array[i] = t;
        } else {
            if (s.length() > 0)
                str_array = new String[]{s};
            else
                str_array = new String[0];
        }

        return str_array;

    }

    /**
     * Same splitting as split, with each token passed through parseInt, so "1,x,3" gives [1, 0,
     * 3].
     */
    public static int[] splitInt(String s, String separador) {
        int[] str_array;
        String t = s;
        int cant = 0;

        for (int i = 0; i < t.length(); i++)
            if (substr(t,i,1).equals(separador))
                cant++;

        if (cant > 0) {
            str_array = new int[cant + 1];
            int p = t.indexOf(separador);
            int i = 0;
            while (p >= 0) {
                str_array[i] = Strings.parseInt(substr(t, 0, p));
                i++;
                t = substr(t, p + 1);
                p = t.indexOf(separador);
            }
            str_array[i] = Strings.parseInt(t);
        } else {
            if (s.length() > 0)
                str_array = new int[]{parseInt(s)};
            else
                str_array = new int[0];
        }

        return str_array;

    }

    /**
     * Places separator only between elements; an empty array yields "".
     */
    public static String join(String[] str_array, String separator) {
        String result = "";

        for (int i = 0; i < str_array.length; i++) {
            if (i + 1 == str_array.length)
                result += str_array[i];
            else
                result += str_array[i] + separator;
        }

        return result;
    }

    public static String join(int[] int_array, String separator) {
        String result = "";

        for (int i = 0; i < int_array.length; i++) {
            if (i + 1 == int_array.length)
                result += int_array[i];
            else
                result += int_array[i] + separator;
        }

        return result;
    }

    /**
     * Replaces every literal occurrence of search in a single buffer, scanning left to right.
     */
    public static String str_replace(String cadena, String search, String replace) {
        StringBuffer result = new StringBuffer(cadena);
        int pos = 0;
        while ((pos = result.indexOf(search, pos)) != -1) {
            result.replace(pos, search.length() + pos, replace);
            // continue after the inserted text so it is not searched again
            pos += replace.length();
            // An empty search matches at every position; stepping one extra character and stopping
            // at the end keeps the loop finite, so replacing "" with "-" in "ab" gives "-a-b-".
            if (search.length() == 0) {
                if (pos >= result.length()) break;
                pos++;
            }
        }
        return result.toString();
    }

    /**
     * Cuts stringList into consecutive pieces of elemLength characters and drops a shorter
     * remainder, e.g. "0100201003" with 5 gives ["01002", "01003"]; elemLength 0 throws
     * ArithmeticException.
     */
    public static String[] getArrayFromStringList(String stringList, int elemLength) {
        String[] str_array = new String[stringList.length() / elemLength];
        for (int i = 0; i < stringList.length() / elemLength; i++) {
            String elem = Strings.substr(stringList, elemLength * i, elemLength);
            str_array[i] = elem;
        }

        return str_array;

    }

}
