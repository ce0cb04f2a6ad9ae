/*
 * Holds a protocol message as '~'-separated fields, either built field by field for sending or
 * parsed lazily from a received string. toString on a built packet puts the count of fields, up to
 * the last non-empty one, in front. A received packet keeps its raw string and splits it on the
 * first getField call, dropping that leading segment.
 */
package AlviNex;

import java.util.Vector;

public final class PacketData
{
  /**
   * Non-null only for received packets, and toString returns it unchanged.
   */
  private String raw;
  /**
   * Zero on a received packet until its first parse, which is how getField parses only once.
   */
  private int fieldCount;
  private String[] fields;

  public PacketData(String raw)
  {
    this.raw = raw;
  }

  /**
   * Every slot starts as an empty string.
   */
  public PacketData(int count)
  {
    this.raw = null;
    allocateFields(count, count);
  }

  // Fields are separated by '~'; '~' and '/' are escaped with '/', a newline becomes "/3"
  public final void setField(int index, String value)
  {
    // Indexes are 1-based. A newline is written as "/3" followed by the newline itself, and the
    // parser drops the 3, so it round-trips. Example: "a~b" is stored as "a/~b".
    fields[(index - 1)] = "";
    String escaped = "";
    int length = value.length();
    for (int i = 0; i < length; i++) {
      char charAt;
      if (((charAt = value.charAt(i)) == '~') || (charAt == '/')) {
        escaped = escaped + '/';
      }
      if (charAt == '\n')
        escaped = escaped + "/3";
      escaped = escaped + charAt;
    }
    fields[(index - 1)] = escaped;
  }

  /**
   * count is ignored; size sets both the slot count and fieldCount.
   */
  private void allocateFields(int count, int size)
  {
    fieldCount = size;
    fields = new String[size];
    for (int i = 0; i < size; i++)
      fields[i] = "";
  }

  public final String getField(int index)
  {
    try {
      if (raw == null)
        return null;
      // Parse the raw packet on first access; the leading segment is skipped
      if (fieldCount == 0) {
        String current = "";
        Vector vector = new Vector();
        int length = raw.length();
        for (int i = 0; i < length; i++) {
          char charAt;
          // '/' takes the next character literally, except '3', which is dropped. Example:
          // "3~a/~b~c" splits into 3, a~b and c, so getField(1) returns "a~b".
          if ((charAt = raw.charAt(i)) == '/') {
            if (i >= length - 1)
              System.out.println("==============================================================");
            char charAt1;
            if ((charAt1 = raw.charAt(++i)) != '3')
              current = current + charAt1;
          }
          else if (charAt == '~') {
            vector.addElement(new String(current));
            current = "";
          } else {
            current = current + charAt;
          }
        }
        vector.addElement(new String(current));

        fieldCount = (vector.size() - 1);
        fields = new String[fieldCount];
        for (int i = 0; i < fields.length; i++)
          fields[i] = ((String)vector.elementAt(i + 1));
        System.gc();
      }
    } catch (Exception e) { System.out.println("GetData() err"); }

    if (index - 1 > fieldCount) {
      index = fieldCount + 1;
      System.out.println("GetData() err==================================================");
    }
    return fields[(index - 1)];
  }

  /**
   * Returns the leading segment that getField skips, or "@&" when there is no raw string or it
   * starts with '~'.
   */
  public final String getFirstField()
  {
    if (raw == null)
      return "@&";
    int indexOf;
    if ((indexOf = raw.indexOf("~")) == 0)
      return "@&";
    return raw.substring(0, indexOf);
  }

  public final String toString() {
    // Example: fields ["1","","x",""] produce "3~1~~x~~~~~": each field is followed by '~', then
    // "~~~" is appended, and 3 is the position of the last non-empty field.
    if (raw == null) {
      String s = "";
      for (int i = 0; i < fieldCount; i++) {
        s = s + fields[i] + "~";
      }
      String s1 = s + "~~~";
      int i;
      for (i = fieldCount - 1; (i >= 0) && (fields[i] == ""); i--);
      return Integer.toString(i + 1) + "~" + s1;
    }
    return raw;
  }
}
