import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

//this class is created to handle communications with the application's Record Store (where game and its settings data are stored on player's phone

class SbcFile {

    /**
     * Two stores are kept so the config record and the saved-game record are each the first record
     * of their own store.
     */
    public RecordStore configRS = null;//config Record Store; for any information concerning data, high score, etc.. of the game
    private RecordStore gameRS = null;//used for saving the last game's level for continuing the game from the last level
    
	//the variable for keeping the information of the game for continuing the last game if a previous level has been finished
	//if a record is existing in gameRS Record Store, this will be true. Otherwise, it will be false
	public boolean loadableLevels = false;
	
	public static boolean memoryFull;  // Memory Full Situation?

    //Constructor
    public SbcFile()    {    	
        // memoryFull is static, so every new SbcFile and checkIfSavable resets it for all users.
        memoryFull = false;
        // Open the Record Store (creates a new one if it isn't there)
        try {
            configRS = RecordStore.openRecordStore("nbsbcconfig", true);
        } catch(RecordStoreException rse) {
            memoryFull = true;
        }
        
        try {
            gameRS = RecordStore.openRecordStore("nbsbcgame", true);
        } catch(RecordStoreException rse) {
            memoryFull = true;
        }        
        
        // loadableLevels stays false whenever either store failed to open.
        if(!memoryFull) {
        	if(internalHasLoadableLevels())
        		loadableLevels = true;
        	else
        		loadableLevels = false;
        }
    }
    
    
    //Close Records 
    public void CloseRecord(){
        // If closing configRS throws, gameRS is not closed; every exception is swallowed.
        try    {
            configRS.closeRecordStore();
            gameRS.closeRecordStore();
        }   catch(Exception e
        )   {
        }
    }
    
  //	Control if we could save Information to RecordStore
    public void checkIfSavable(){
	    // Each call adds one more one-byte record to the "test" store. memoryFull is reset first,
	    // then set on any Throwable, including a null store.
	    String t = "t";
	    RecordStore store = null;
	    try {
	    	memoryFull = false;
	    	store = openStore("test", true);
	    	store.addRecord(t.getBytes(), 0, t.getBytes().length);
		} catch (Throwable error) {
	    	memoryFull = true;
	    } finally {
	    	closeStore(store);
	    }
	}
	
    /**
     * If opening fails, it retries with create set to true and seeds the new store with a single
     * boolean false (one byte). It returns null if the retry also fails.
     */
    public static RecordStore openStore(String name, boolean create)
    {
        RecordStore store = null;

        try
        {
            store = RecordStore.openRecordStore(name, create);
        }
        catch (RecordStoreException error)
        {
            try
            {
                store = RecordStore.openRecordStore(name, true);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream       output = new DataOutputStream(baos);
                
                output.writeBoolean(false);

                byte[] data = baos.toByteArray();
                store.addRecord(data, 0, data.length);
                output.close();
                baos.close();
            }
            catch (Exception e)
            {
                
            }
        }

        return store;
    }
    
    /**
     * Only RecordStoreException is caught here; a null store is left alone.
     */
    public static void closeStore(RecordStore store)
    {
        try
        {
            if (store != null)
                store.closeRecordStore();
        }
        catch (RecordStoreException closeEx)
        {
        }
    }
    
    public boolean hasLoadableLevels() {
    	return loadableLevels;    	
    }

    //MAIN CONFIG GOES HERE (SAVING AND LOADING)
    
    //Load recordstore watching only the first existing element 
    //The record should be of the structure:
    //highScore/difficulty - int/int
    //sound enabled (1 or 0) - int
    
    public ConfigSettings loadConfig() {
        
        //create the object we'll eventually return
        int highScore = 0;
        int difficulty = 0;
        int id = 0;
        
        // get all of the records
        RecordEnumeration re = null;
        try {
            // There is no filter or comparator, so "first" is whatever the enumeration yields
            // first; this is only fixed while the store holds one record.
            re = configRS.enumerateRecords(null, null, false);
        } catch(RecordStoreException rse) {
            memoryFull = true;
            return null;
        }
        
        // get the first record
        try    {   
            // An empty store returns null without touching memoryFull.
            if (re.hasNextElement()) {	            	
                id = re.nextRecordId();                    
                ByteArrayInputStream bais = new ByteArrayInputStream(configRS.getRecord(id));
                DataInputStream inputStream = new DataInputStream(bais);                    
                
                try {
                    highScore = inputStream.readInt();
                    difficulty = inputStream.readInt();
                    // Any stored value other than 1 disables sound; this flag is set as a side
                    // effect.
                    SoundPlayer.enabled = (inputStream.readInt() == 1);
                } catch(EOFException eofe) {
                    //end of stream! something is wrong
                	memoryFull = true;
                    // A record shorter than 12 bytes counts as a failure and sets memoryFull.
                    return null;
                }                    
                return new ConfigSettings(highScore, difficulty);
            } else {
                //there are no records
                return null;
            }
        }  catch(RecordStoreException rse) {
            memoryFull = true;
            return null;
        }  catch(IOException ioe)   {
            memoryFull = true;
            return null;
        }
    }
    
    //It will save the high score, the difficulty and the sound setting
    public boolean saveConfig(int highScore, int difficulty) {
        RecordEnumeration re = null;
        int recordId = -1;
        
        // get all of the records
        try    {
            re = configRS.enumerateRecords(null, null, false);
        } catch(RecordStoreException rse) {
            return false;
        }
        try {
            if (re.hasNextElement()) {
                recordId = re.nextRecordId();
            } else {
                //there are no more records, because we've never stored into the Database
            }
        } catch(RecordStoreException rse) {
            return false;
        }
        
        //now we need to take the java.io.ByteArrayOutputStream,
        //use DataOutputStream and write the data we want to save into it
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(baos);          

        try {
        	outputStream.writeInt(highScore);
        	outputStream.writeInt(difficulty);
        	outputStream.writeInt(SoundPlayer.enabled ? 1 : 0);
        } catch(IOException ioe) {
            return false;
        }
        
        //take the java.io.ByteArrayOutputStream and convert into a byte array
        byte[] b = baos.toByteArray();
        
        try    {
            // RMS record ids start at 1, so -1 safely means no record was found.
            if (recordId == -1) {
                configRS.addRecord(b, 0, b.length);
            } else {
                configRS.setRecord(recordId, b, 0, b.length);
            }
        } catch(RecordStoreException rse) {
            return false;
        }
        
        return true;
    }

    //return the GameInfo object or null if nothing has been saved already
    public GameInfo loadGame() {
        
    	//game info to return after loading
    	int lastLevelScore = 0;
    	int lastLevel = 0;
    	
        int id = 0;
        
        // get all of the records
        RecordEnumeration re = null;
        try {
            re = gameRS.enumerateRecords(null, null, false);
        } catch(RecordStoreException rse) {            
            return null;
        }
        
        // get the first record
        try {   
            if (re.hasNextElement()) {	            	
                id = re.nextRecordId();                    
                ByteArrayInputStream bais = new ByteArrayInputStream(gameRS.getRecord(id));
                DataInputStream inputStream = new DataInputStream(bais);                    
                
                try {
                	// A short record keeps zeros for fields not read; a 4-byte record gives that
                	// score with level 0.
                	lastLevelScore = inputStream.readInt();
                	lastLevel = inputStream.readInt();                	
                } catch(EOFException eofe) {
                    //a shorter record keeps the values read so far
                }                    
                return new GameInfo(lastLevelScore, lastLevel);
            }
        }  catch(RecordStoreException rse) {           
            return null;
        }  catch(IOException ioe)   {           
            return null;
        }
        
        // Also reached when the store is empty.
        return null;
    }
    
    //It will save the gameInfo data (last level, last level's score)
    public boolean saveGame(int lastLevelScore, int lastLevel) {
        RecordEnumeration re = null;
        int recordId = -1;
        
        // get all of the records
        try    {
            re = gameRS.enumerateRecords(null, null, false);
        } catch(RecordStoreException rse) {
            return false;
        }
        
        try {
            if (re.hasNextElement()) {
                recordId = re.nextRecordId();
            } else {
                //there are no more records, because we've never stored into the Database
            }
        } catch(RecordStoreException rse) {
            return false;
        }
        
        //now we need to take the java.io.ByteArrayOutputStream,
        //use DataOutputStream and write the data we want to save into it
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(baos);          

        try {
        	outputStream.writeInt(lastLevelScore);
        	outputStream.writeInt(lastLevel);
        } catch(IOException ioe) {
            return false;
        }
        
        //take the java.io.ByteArrayOutputStream and convert into a byte array
        byte[] b = baos.toByteArray();
            
        try    {
            if (recordId == -1) {
                gameRS.addRecord(b, 0, b.length);
            } else {
                gameRS.setRecord(recordId, b, 0, b.length);
            }
        } catch(RecordStoreException rse) {
            return false;
        }
        
        // Set only after a successful write, so a failed save never enables continuing.
        loadableLevels = true;
        
        return true;
    }
    
    //used in the constructor to check whether or not this game can continue from the last level
    //returns true if a record exists in the game Record Store. Otherwise, it returns false
    private boolean internalHasLoadableLevels() {
    				
        int id = 0;
        
        // get all of the records
        RecordEnumeration re = null;
        // Any failure to enumerate counts as nothing to continue from.
        try {
            re = gameRS.enumerateRecords(null, null, false);
        } catch(RecordStoreException rse) {
            return false;
        }
        
        // get the first record
        if (re.hasNextElement())
        	return true;
        else
        	return false;               
    }
    
}
