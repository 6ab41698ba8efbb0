/*
 * Loads each MIDI resource listed in SOUNDFILES into its own MIDP Player and plays one track at a
 * time, tracked by currentPlay. loadSounds must run before loop or play, because both index player
 * directly. A track whose read or player creation fails stays null; its later prefetch throws, and
 * the exception is caught and printed. Nothing starts unless enabled is true.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer {
    /**
     * SOUND_THEME and SOUND_SWIPE are indexes into this array, so its order must match them.
     */
    public static String[] SOUNDFILES = {"/samurai.midi", "/swipe.midi"};
    public static int SOUND_THEME = 0;
    public static int SOUND_SWIPE = 1;
    public static boolean enabled = false;
    
    public static Player[] player;
    /**
     * -1 until the first loop or play call. stop skips this case.
     */
    private static int currentPlay = -1;
    
    static public void loadSounds() {
        try {
            player = new Player[SOUNDFILES.length];
            
            for (int i=0; i<player.length; i++){
                loadSound(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    static public void loadSound(int track) {
        if (SOUNDFILES[track] != null){
            ByteArrayInputStream bis = null;
            try {
                // The whole resource is buffered in memory and handed to the player as a byte
                // stream.
                byte[] data = readResource(SOUNDFILES[track]);
                if (data == null) {
                    throw new IOException("cannot read " + SOUNDFILES[track]);
                }
                bis = new ByteArrayInputStream(data);
                player[track] = Manager.createPlayer(bis, "audio/midi");
            } catch ( IOException e ) {
                e.printStackTrace();
            } catch ( MediaException me ) {
                me.printStackTrace();
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                } catch ( IOException e ){
                }
            }
        }
    }
    
    
    static public byte[] readResource(String name) {
        byte[] res = null;
        
        // A name beginning with '/' resolves from the root of the application's resources. A
        // missing resource yields null, and the method then returns null.
        InputStream in = Thread.currentThread().getClass().getResourceAsStream(name);
        if (in != null) {
            try {
                byte[] buf = new byte[1024];
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                int i;
                // Copies 1024-byte chunks until read returns -1 at end of stream.
                while ((i = in.read(buf)) > 0) {
                    bout.write(buf, 0, i);
                }
                
                res = bout.toByteArray();
                bout.close();
                return res;
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        
        return res;
    }
    
    public static void stop() {
        if (player == null){
            return;
        }
        
        try {
            // Deallocating releases the player, and the next play or loop prefetches it again.
            // currentPlay keeps its value. A player that closed itself at the end of its media
            // throws an IllegalStateException here, which is passed over too.
            if (currentPlay != -1){
                player[currentPlay].stop();
                player[currentPlay].deallocate();
            }
        } catch (Exception e){}
    }
    
    public static void loop(int soundIndex) {
        if (enabled){
            // For the track that is already current, setLoopCount on a running player throws
            // IllegalStateException. That exception is caught, so the track keeps playing as
            // before.
            if (currentPlay != soundIndex){
                stop();
            }

            currentPlay = soundIndex;

            try {
                player[soundIndex].prefetch();
                // -1 asks the player to repeat indefinitely.
                player[soundIndex].setLoopCount(-1);
                player[soundIndex].start();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    
    public static void play(int soundIndex) {
        if (enabled){
            // The same track is stopped too: a started player takes no new loop count.
            stop();
            
            currentPlay = soundIndex;
            
            try {
                player[soundIndex].prefetch();
                // A loop count of 1 plays the track once.
                player[soundIndex].setLoopCount(1);
                player[soundIndex].start();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
