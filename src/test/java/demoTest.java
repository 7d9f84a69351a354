/*
 * Tests the demo sketch by driving it by hand instead of through a running window. setUp gives the
 * sketch an off-screen Java2D canvas as its graphics and loads the song through Minim. drawAt cues
 * the song to a time and renders one frame to read its pixels, and press feeds key events to
 * keyPressed. The tests check colours at given song times and how keys move or toggle playback.
 * tearDown closes the song and stops Minim after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import ddf.minim.Minim;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PGraphicsJava2D;

public class demoTest {

    demo sketch;
    PGraphics frame;

    @Before
    public void setUp() {
        sketch = new demo();
        // P2D can't open everywhere: a Java2D canvas of the demo's size stands as its g, styled
        // as setup() does.
        frame = new PGraphicsJava2D();
        frame.setParent(sketch);
        frame.setSize(sketch.CANVAS_WIDTH, sketch.CANVAS_HEIGHT);
        sketch.g = frame;
        frame.beginDraw();
        sketch.noStroke();
        sketch.fill(255);
        sketch.f = sketch.createFont("Georgia", 40, true);
        sketch.textFont(sketch.f);
        sketch.textAlign(PApplet.CENTER);
        frame.endDraw();

        sketch.minim = new Minim(sketch);
        sketch.song = sketch.minim.loadFile("casual.mp3");
    }

    @After
    public void tearDown() {
        sketch.song.close();
        sketch.minim.stop();
    }

    /**
     * draw() has to run between beginDraw and endDraw, and loadPixels then fills frame.pixels,
     * which is returned as is.
     */
    int[] drawAt(int millis) {
        sketch.song.cue(millis);
        frame.beginDraw();
        sketch.draw();
        frame.endDraw();
        frame.loadPixels();
        return frame.pixels;
    }

    /**
     * Matches whole ARGB values, alpha included, so 0x66FFFFFF and 0xFFFFFFFF are counted apart.
     */
    int count(int[] pixels, int argb) {
        int n = 0;
        for (int pixel : pixels) {
            if (pixel == argb)
                ++n;
        }
        return n;
    }

    /**
     * Sets key and keyCode before calling keyPressed, as Processing would; for arrows the key is
     * CODED and keyCode names the arrow.
     */
    void press(int key, int keyCode) {
        sketch.key = (char) key;
        sketch.keyCode = keyCode;
        sketch.keyPressed();
    }

    @Test
    public void sunOnBlackThenSkyRamp() {
        int[] pixels = drawAt(1000);
        // Index 540 * 1920 + 960 is row 540, column 960 of the 1920-wide frame.
        assertEquals(0xFFFF0000, pixels[540 * 1920 + 960]);
        // Masking with 0xFFFFFF drops alpha so only the colour must be black.
        assertEquals(0, pixels[0] & 0xFFFFFF);
        // 7000 ms, in the second ramp: (245 - 1000 * 0.0423, 100 - 1000 * 0.032, 10 + 1000 * 0.0023)
        assertEquals(0xFFCA440C, drawAt(7000)[0]);
    }

    @Test
    public void ballAfter29sThenCreditsAfter32s() {
        // At 31000 ms the ball is white at alpha 2000 * 0.051 = 102; no credits yet.
        int[] pixels = drawAt(31000);
        assertTrue(count(pixels, 0x66FFFFFF) > 100000);
        assertEquals(0, count(pixels, 0xFFFFFFFF));
        // Only the credits are opaque white over the ball at 33000 ms.
        assertTrue(count(drawAt(33000), 0xFFFFFFFF) > 1000);
    }

    @Test
    public void arrowsSkipTwoSeconds() {
        sketch.song.cue(10000);
        press(PApplet.CODED, PApplet.RIGHT);
        // One right arrow moves 10000 to 12000; two lefts then give 12000 - 4000 = 8000.
        assertEquals(12000, sketch.song.position());
        press(PApplet.CODED, PApplet.LEFT);
        press(PApplet.CODED, PApplet.LEFT);
        assertEquals(8000, sketch.song.position());
    }

    @Test
    public void spacePlaysAndPauses() {
        press(' ', 0);
        assertTrue(sketch.song.isPlaying());
        press(' ', 0);
        assertFalse(sketch.song.isPlaying());
    }

    @Test
    public void enterPrintsPosition() {
        sketch.song.cue(5000);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures printed text; the finally block puts the real System.out back even if
        // keyPressed throws.
        System.setOut(new PrintStream(printed));
        try {
            press(PApplet.ENTER, PApplet.ENTER);
        } finally {
            System.setOut(out);
        }
        assertEquals("5000, ", printed.toString());
    }

    @Test
    public void otherKeysChangeNothing() {
        sketch.song.cue(5000);
        press('a', 'A');
        // UP arrives coded like the handled arrows but must leave the position and playback as
        // they were.
        press(PApplet.CODED, PApplet.UP);
        assertEquals(5000, sketch.song.position());
        assertFalse(sketch.song.isPlaying());
    }
}
