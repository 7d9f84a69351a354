/*
 * Plays an mp3 through Minim and draws a timed sun animation whose every scene is chosen from the
 * song's playback position in milliseconds. setup must run first so that song exists before draw
 * reads it. Each frame, draw rebuilds the transform and calls drawSun before 3550 ms, rise then
 * rotateSun until 34000, testBall after 29000 and crediitti after 32000, and quits at 38250.
 * Because timing comes only from song.position(), the keyboard's skip and pause move the animation
 * along with the audio.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;

import processing.core.PApplet;
import processing.core.PFont;

public class demo extends PApplet {

    int CANVAS_WIDTH = 1920;
    int CANVAS_HEIGHT = 1080;
    int SONG_SKIP_MILLISECONDS = 2000; //milliseconds when using skip forwards/backwards
    float ASPECT_RATIO = (float) CANVAS_WIDTH / CANVAS_HEIGHT;

    Minim minim;
    AudioPlayer song;

    PFont f;

    public void setup() {
        size(displayWidth, displayHeight, P2D); // processing.opengl.PGraphics2D
        frameRate(60);

        noStroke();
        fill(255);

        f = createFont("Georgia", 40, true); // Create the font
        textFont(f);
        textAlign(PApplet.CENTER);

        smooth();

        minim = new Minim(this);
        song = minim.loadFile("../casual.mp3");
        song.play();
    }

    public void drawSun(int time) {

        fill(255, 0, 0);
        // 18 rays at PI/9 each make a full turn; while rotation is sin(time*0.0001) per ray, the
        // rays start bunched and spread as time grows.
        for (int i = 0; i < 18; ++i) {
            if (time < 3550)
                rotate(PApplet.sin(time * 0.0001f)); //round and nice start
            else
                rotate(PI/9);
            quad(-0.0125f,0,0.0375f,0,0.025f,3,-0.0375f,4);
        }
        fill(255, 0, 0);
        ellipse(0,0,0.5f,0.5f);
    }

    public void rotateSun(int time) {
        if (time < 29000) {
            fill(255, 0, 0);
        }

        float smol=0.051f;
        // Alpha falls 0.051 per ms, so it hits 0 at 34000 (255/0.051 = 5000 ms), when draw stops
        // calling this method.
        if (time > 29000)
            fill(255, 0, 0, 255-((time-29000)*smol));

        if (time > 4000 && time < 6000) {
            // Slides the sun upward, reaching 2000*0.00025 = 0.5 units at 6000 ms.
            translate(0, (time-4000)*0.00025f);
        }
        if (time >= 6000 && time < 17000) {
            // At 6000 this gives sin(0)=0 and cos(0)*0.5=0.5, so the orbit starts where the slide
            // ended.
            translate(sin((time*0.001f-6)*0.5f), cos(time*0.001f-6)*0.5f);
        }
        if (time > 17000) {
            float scalar = 0.1f*min(1,(time-16000)*0.0001f);
            translate(sin((time*0.001f-6)*0.5f), cos(time*0.001f-6)*0.05f*scalar);
        }
        if (time < 4000)
            rotate((time-3550)*0.00015f);
        for (int i = 0; i < 18; ++i) {

            rotate( PI/9 );
            if (time > 4000) {
                rotate(-(time-4000)*0.00015f + 1);
            }
            if (time >= 16000) {
                float scalar = 0.1f*min(1,(time-16000)*0.0001f);
                // Applied inside the loop, so the offset accumulates ray by ray and scatters them;
                // scalar ramps from 0 at 16000 to 0.1 at 26000.
                translate((time*0.001f-32)*scalar, (time*0.001f-32)*scalar);
            }
            quad(-0.0125f,0,0.0375f,0,0.025f,3,-0.0375f,4);
        }
        fill(255, 0, 0);
        if (time < 12000)
            ellipse(0,0, 0.5f, 0.5f);
        if (time >= 12000 && time < 16000)
            ellipse(0,0, 0.5f*(16000-time)/4000, 0.5f*(16000-time)/4000);
    }

    public void rise(int time) {
        float rADD=0.1225f;
        float gADD=0.05f;
        float bADD=0.005f;
        // Builds piecewise linear colour ramps: black to (245,100,10) by 6000, down to (118,4,17)
        // by 9000, back to (245,100,10) by 12000, held until 16000, then from (247,113,15) to
        // black at 19000.
        float total = time - 4000;
        float rADD1 = -0.042333335f;
        float gADD1 = -0.032f;
        float bADD1 = 0.0023333333f;
        float total1 = time - 6000;
        float rADD2 = 0;
        float gADD2 = 0;
        float bADD2 = 0;
        float rSUB = 0.082333334f;
        float gSUB = 0.037666667f;
        float bSUB = 0.005f;

        if (time > 4000 && time < 6000) {
            background(total*rADD, total*gADD, total*bADD);
        }
        if (time > 6000 && time < 9000) {
            background(2000*rADD+total1*rADD1, 2000*gADD+total1*gADD1, 2000*bADD+total1*bADD1);
        }
        if (time > 9000 && time < 12000) {
            background(118-rADD1*(total1-3000), 4-gADD1*(total1-3000), 17-bADD1*(total1-3000));
        }
        if (time > 12000 && time < 16000) {
            background(245+rADD2*(total1-6000), 100+gADD2*(total1-6000), 10+bADD2*(total1-6000));
        }
        if (time > 16000 && time < 19000) {
            background(247-rSUB*(time-16000), 113-gSUB*(time-16000), 15-bSUB*(time-16000));
        }
    }

    public void testBall(int time) {
        // Fades in opposite to the sun, reaching full alpha at 34000.
        fill(255, 255, 255, (time-29000)*0.051f);
        ellipse(0, 0, 1, 1);
    }

    public void crediitti(int time) {
        // Undoes the y flip from draw so the text is not drawn upside down.
        scale(1, -1);
        String credits = "Credits";
        String mussat = "Musat";
        String lagit = "PixelFox";
        String jesta = "NightOwl";
        String larry = "Sample Orchestra";
        String teenit = "Quiet Tones";
        float myFadeScale = 0.0f;

        if (time > 34500)
            fill(0);
        if (time < 34500)
            fill(255-myFadeScale);
        // In draw's units 0.1 is 54 pixels on a 1080-high canvas.
        textSize(0.1f);
        text(credits, 0, -0.4f);
        text(mussat, 0, 0f);
        text(lagit, 0, -0.32f);
        text(jesta, 0, -0.24f);
        text(larry, 0, 0.1f);
        text(teenit, 0, 0.18f);
    }

    public void draw() {
        resetMatrix();
        translate(CANVAS_WIDTH/2f, CANVAS_HEIGHT/2f);
        // One unit becomes 540 pixels on both axes with y pointing up, so x spans about ±1.78 and
        // y ±1.
        scale((CANVAS_WIDTH/2f) / ASPECT_RATIO, -CANVAS_HEIGHT/2f);
        // Called every frame so the previous frame's shapes do not remain.
        clear();

        if (song.position() > 29000)
            testBall(song.position());

        if (song.position() > 32000)
            crediitti(song.position());

        if (song.position() < 3550)
            drawSun(song.position());

        // rise must run before rotateSun, because background() wipes whatever is already drawn
        // this frame.
        if (song.position() > 3550 && song.position() < 34000) {
            rise(song.position());
            rotateSun(song.position());
        }

        if (song.position() >= 38250) {
            exit();
        }

    }

    public void keyPressed()
    {
        if(key == CODED)
        {
            if (keyCode == LEFT) //Left arrow
            {
                // Moving the position makes draw jump straight to the matching scene.
                song.skip(-SONG_SKIP_MILLISECONDS);
            }
            else if (keyCode == RIGHT) //Right arrow
            {
                song.skip(SONG_SKIP_MILLISECONDS);
            }
        }
        else if(key == ' ')
        {
            if(song.isPlaying())
                song.pause();
            else
                song.play();
        }
        else if(key == ENTER)
        {
            // Prints the current millisecond position, handy for finding scene timings.
            print(song.position() + ", ");
        }
    }

    static public void main(String[] args) {
        String[] defaultArgs = new String[] {
            "--full-screen",
            "--bgcolor=#666666",
            "--hide-stop",
            "demo"
        };

        if (args != null) {
            // Extra command-line arguments are appended after the sketch name in the defaults.
            PApplet.main(concat(defaultArgs, args));
        } else {
            PApplet.main(defaultArgs);
        }
    }
}
