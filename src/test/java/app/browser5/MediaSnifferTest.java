package app.browser5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** The sniffer's rules: which URLs are asked, how a type is found, which streams are kept. */
@RunWith(RobolectricTestRunner.class)
public class MediaSnifferTest {
    private static final MediaSniffer SNIFFER = MediaSniffer.INSTANCE;

    @Test
    public void urlsWorthARequest() {
        assertTrue(SNIFFER.checkMediaUrl("http://h/v/clip.MP4?x=1").enabled);
        assertFalse(SNIFFER.checkMediaUrl("http://h/video/poster.jpg").enabled);
        assertTrue(SNIFFER.checkMediaUrl("http://h/get?Signature=abc").enabled);
        assertFalse(SNIFFER.checkMediaUrl("http://h/index").enabled);
    }

    @Test
    public void theTypeComesFromTheBytesThenTheHeaderThenTheExtension() {
        byte[] playlist = "#EXTM3U\n#EXTINF:4,\nseg1.ts\n".getBytes(StandardCharsets.UTF_8);
        assertEquals("video/m3u8", SNIFFER.probeMedia(10, "http://h/a.mp4", "application/octet-stream", playlist).mimeType);
        byte[] adts = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80};
        assertEquals("audio/aac", SNIFFER.probeMedia(10, "http://h/a", null, adts).mimeType);
        byte[] unknown = {1, 2, 3, 4};
        assertEquals("video/mp2t", SNIFFER.probeMedia(10, "http://h/a.mp4", "Video/MP2T; charset=x", unknown).mimeType);
        assertEquals("audio/ogg", SNIFFER.probeMedia(10, "http://h/a.opus", "text/plain", unknown).mimeType);
        assertNull(SNIFFER.probeMedia(10, "http://h/a.bin", "video/mpeg", unknown));
    }

    @Test
    public void aMasterPlaylistGivesItsLargestVariant() {
        String master = "#EXTM3U\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=9000000\nhttp://h/hi-rate.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720\nhttp://h/720.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=500000,RESOLUTION=640x360\nhttp://h/360.m3u8\n";
        assertEquals("http://h/720.m3u8", resolve("http://h/master.m3u8", "video/m3u8", master.getBytes(), 0).url);
        // Relative variants only: the master itself is the stream.
        String relative = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1\nlow/index.m3u8\n";
        assertEquals("http://h/master.m3u8", resolve("http://h/master.m3u8", "video/m3u8", relative.getBytes(), 0).url);
        assertNull(resolve("http://h/fake.m3u8", "video/m3u8", "#EXTM3U\n".getBytes(), 0));
    }

    @Test
    public void segmentsAndSmallFilesAreLeftOut() {
        byte[] ts = new byte[188 * 3];
        ts[0] = ts[188] = ts[376] = 0x47;
        assertNull(resolve("http://h/seg-12.ts", "video/mp2t", ts, 0));
        assertNull(resolve("http://h/clip7.ts", "video/mp2t", ts, 1_000_000));
        assertEquals("video/mp2t", resolve("http://h/clip7.ts", "video/mp2t", ts, 3_000_000).mimeType);
        byte[] mp4 = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'};
        assertNull(resolve("http://h/a.mp4", "video/mp4", mp4, 500_000));
        assertEquals("audio/mp4", resolve("http://h/a.m4a", "audio/mp4", mp4, -1).mimeType);
        byte[] id3 = {'I', 'D', '3', 4};
        assertNull(resolve("http://h/a.mp3", "audio/mpeg", id3, 500_000));
        assertEquals("video/webm", resolve("http://h/a.webm", "video/webm",
                new byte[] {0x1A, 0x45, (byte) 0xDF, (byte) 0xA3}, 500_000).mimeType);
    }

    private static BookMarkModels.MediaSource2 resolve(String url, String contentType, byte[] bytes, long size) {
        return SNIFFER.resolveMediaSource(SNIFFER.probeMedia(size, url, contentType, bytes), url, null);
    }
}
