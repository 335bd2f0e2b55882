/*
 * Holds one compiled regex matching a backslash, a u and four hex digits.
 */
package escape;

import java.util.regex.Pattern;

public abstract class UnicodeEscapePattern {

  public static final Pattern PATTERN = Pattern.compile("\\\\u[0-9a-fA-F]{4}");
}
