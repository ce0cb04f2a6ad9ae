package AlviNex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartUpTest {
    @Test
    public void firstStartDownloadsElevenPicturesAndReachesTheMenu() throws Exception {
        GameRun.start();
        RecordStore store = RecordStore.openRecordStore("StarGirlNokia40Download", false);
        assertEquals(11, store.getNumRecords());
        for (int id = 1; id <= 11; id++) {
            assertNotNull("picture " + (id - 1), Main.loadRecordImage("StarGirlNokia40Download", id));
        }
        assertEquals("排行登录退出帮助", GirlGameCanvas.menuTitle);
        assertTrue("the next start skips the download", Main.hasRecords("StarGirlNokia40Download"));
    }
}
