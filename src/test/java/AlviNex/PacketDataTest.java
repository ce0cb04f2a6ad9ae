package AlviNex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PacketDataTest {
    @Test
    public void fieldsWithSeparatorsSlashesAndNewlinesComeBackAsTheyWere() {
        PacketData built = new PacketData(3);
        built.setField(1, "4");
        built.setField(2, "a~b/c");
        built.setField(3, "x\ny");
        String wire = built.toString();
        assertEquals("3~4~a/~b//c~x/3\ny~~~~", wire);
        PacketData read = new PacketData(HttpThread.decodeUnicodeEscapes(HttpThread.encodeUnicode(wire)).toString());
        assertEquals("3", read.getFirstField());
        assertEquals("4", read.getField(1));
        assertEquals("a~b/c", read.getField(2));
        assertEquals("x\ny", read.getField(3));
    }
}
