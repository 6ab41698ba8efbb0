import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//############################################################################
// Class TileMap
//############################################################################

class TileMap
{
   // Draw offset and other constants
   public static int    TILE_WIDTH              = 19;
   public static int    TILE_HEIGHT             = 19;
   public static int    TILES_PER_ROW           = 36;
   public static final int    OFFSET_X                = 0;
   public static final int    OFFSET_Y                = 0;

   // Map tile indices
   public static final int    TILE_TOP_SWORD          = 34;
   public static final int    TILE_BOTTOM_SWORD       = 35;
   public static final int    TILE_BIG_STAR           = 30;
   public static final int    TILE_SMALL_STAR         = 31;
   public static final int    TILE_BLOCK              = 32;
   public static final int    TILE_HIT                = 33;
   public static final int    LEFT_DOOR_TILE          = 0;
   public static final int    RIGHT_DOOR_TILE         = 1;

   // Map tile types and flags
   public static final int    TILE_BLANK                  = 0x00;
   /**
    * Tile types form ranges. 0x01 to 0x15 inclusive are unpassable, and values from 0x16 upward
    * are passable special tiles, so a new unpassable type must stay at or below 0x15.
    */
   public static final int    TILE_UNPASSABLE_FIRST       = 0x01;
   public static final int    TILE_UNPASSABLE_LAST        = 0x15;
   public static final int    TILE_PASSABLE_SPECIAL_FIRST = 0x16;
   public static final int    TILE_CLOSED_DOOR_LEFT       = 0x16;
   public static final int    TILE_CLOSED_DOOR_RIGHT      = 0x17;
   public static final int    TILE_OPEN_DOOR              = 0x18;
   public static final int    TILE_CLIMB_DOWN             = 0x19;
   public static final int    TILE_CLIMB_UP               = 0x1A;
   public static final int    TILE_NEXT_LEVEL             = 0x1B;
   /**
    * These values are stored in mapArrayFlag, not mapArrayIndex, so they can reuse numbers from
    * the tile types above without clashing.
    */
   public static final int    TILE_HAS_BOSS_BIG_STAR      = 0x01;
   public static final int    TILE_HAS_BOSS_SMALL_STAR    = 0x02;
   public static final int    TILE_HAS_BIG_STAR           = 0x03;
   public static final int    TILE_HAS_SMALL_STAR         = 0x04;
   public static final int    TILE_HAS_SWORD_BOTTOM       = 0x05;
   public static final int    TILE_HAS_SWORD_TOP          = 0x06;

   // Data members
   private byte[]   mapArrayIndex;
   /**
    * Both arrays hold one byte per tile in row-major order, so tile (x, y) lives at y * mapWidth +
    * x. They are null until loadMap reads a map and again after releaseMap.
    */
   private byte[]   mapArrayFlag;

   public short     tileWidth  = 0;   // tile width in pixels
   public short     tileHeight = 0;   // tile height in pixels
   public short     mapWidth   = 0;   // width of map (in number of tiles)
   public short     mapHeight  = 0;   // height of map (in number of tiles)
   public short     numTiles   = 0;   // mapWidth * mapHeight

   // Get the tile number from the map given the coordinates 
   public int getTileIndex(int x, int y)
   {
      int returnVal;
      // Java bytes are signed, so stored indices 128 to 255 read back negative, and adding 256
      // restores 0..255. Example: byte -2 (0xFE) returns 254, and with mapWidth 36 tile (3, 2) is
      // at offset 75.
      if (mapArrayIndex[(y * mapWidth + x)] < 0)
         returnVal = mapArrayIndex[(y * mapWidth + x)] + 256;
      else
         returnVal = mapArrayIndex[(y * mapWidth + x)];
      return returnVal;  
   }

   // Get the tile flag from the map given the coordinates 
   public int getTileFlags(int x, int y)
   {
      // Flags come back as signed bytes with no correction, so a flag with bit 0x80 set reads
      // negative.
      return mapArrayFlag[(y * mapWidth + x)];  
   }
   
   // Set tile number in the map given the coordinates
   public void setTileIndex(int x, int y, int index)
   {
      // Only the low 8 bits are kept. 254 is stored as -2 and getTileIndex turns it back into 254,
      // while values above 255 wrap.
      mapArrayIndex[(y * mapWidth + x)] = (byte)index;
   }
     
   // Set flag in the map given the coordinates
   public void setTileFlag(int x, int y, int flag)
   {
      mapArrayFlag[(y * mapWidth + x)] = (byte)flag;
   }

   // Get the starting x point of the tile 
   public int getTileStartPointX(int x, int y, int dx)
   {
      // Integer division snaps a pixel to the left edge of its tile. Example: tileWidth 19, x 40
      // and dx 5 give 45 / 19 = 2, so 38, and the end point is 56. The y argument does not affect
      // the result. Division truncates toward zero, so x + dx from -18 to -1 also maps to tile 0.
      return ((x + dx) / tileWidth) * tileWidth;
   }
   
   // Get the ending x point of the tile
   public int getTileEndPointX(int x, int y, int dx)
   {
      return ((x + dx) / tileWidth) * tileWidth + tileWidth - 1;
   }

   // Get the starting y point of the tile 
   public int getTileStartPointY(int x, int y, int dy)
   {
      // Same snapping on the vertical axis; the x argument does not affect the result.
      return ((y + dy) / tileHeight) * tileHeight;
   }
      
   // Get the ending y point of the tile
   public int getTileEndPointY(int x, int y, int dy)
   {
      return ((y + dy) / tileHeight) * tileHeight + tileHeight - 1;
   }

   // Get the tile number from the map given pixel coordinates and offsets
   public int getTileIndex(int x, int y, int dx, int dy)
   {
      int returnVal = 0;
      
      // Any position outside the array, a call with no map loaded, or a zero tile size ends in the
      // catch and returns 0, the same value as TILE_BLANK.
      try
      {
         // Pixel position to array offset. Example: with 19-pixel tiles and mapWidth 36, x + dx 45
         // and y + dy 60 give column 2, row 3, offset 3 * 36 + 2 = 110.
         if (mapArrayIndex[(((y + dy) / tileHeight) * mapWidth) + ((x + dx) / tileWidth)] < 0)
            returnVal = mapArrayIndex[(((y + dy) / tileHeight) * mapWidth) + ((x + dx) / tileWidth)] + 256;
         else
            returnVal = mapArrayIndex[(((y + dy) / tileHeight) * mapWidth) + ((x + dx) / tileWidth)];
      }
      catch (Exception e)
      {
         int i = (((y + dy) / tileHeight) * mapWidth) + ((x + dx) / tileWidth);   
      }
      
      return returnVal;  
   }
   
   // Get the tile flags from the map given the coordinates 
   public int getTileFlags(int x, int y, int dx, int dy)
   {
      // This and the flag setters below have no catch, so an out-of-range position throws
      // ArrayIndexOutOfBoundsException to the caller.
      return mapArrayFlag[(((y + dy) / tileHeight) * mapWidth) + ((x + dx) / tileWidth)];  
   }

   // Clear flag in the map given the coordinates
   public void clrTileFlag(int x, int y, int dx, int dy, int idx)
   {
      // idx is a bit mask, and only its set bits are cleared. Example: flags 0x07 with idx 0x04
      // become 0x03.
      mapArrayFlag[(((y + dy) / tileHeight) * mapWidth) + ((x + dx) / tileWidth)] &= ~idx;
   }

   // Set flag in the map given the coordinates
   public void setTileFlag(int x, int y, int dx, int dy, int idx)
   {
      // OR keeps the existing bits, so flags 0x01 with idx 0x02 become 0x03.
      mapArrayFlag[(((y + dy) / tileHeight) * mapWidth) + ((x + dx) / tileWidth)] |= idx;
   }

   //**************************************************************************
   // Reset map.  Reset all data member
   //**************************************************************************
   public void releaseMap()
   {
      // After this, the accessors without a catch throw NullPointerException, and getTileIndex(x,
      // y, dx, dy) returns 0, until a map is loaded again. numTiles keeps its last value.
      mapArrayIndex = null;
      mapArrayFlag = null;
      
      tileWidth  = 0;
      tileHeight = 0;
      mapWidth   = 0;
      mapHeight  = 0;

      // The arrays are dropped first so that the requested collection can reclaim them before a
      // new map is allocated.
      System.gc();
   }

   //**************************************************************************
   // Load tile map as a resource
   //
   // INPUT:   
   // mapFile         - map file name
   // newTileWidth    - new tile width is to be set
   // newTileHeight   - new tile height is to be set
   //
   //**************************************************************************
   public boolean loadMap(String mapFile, 
                          short newTileWidth, 
                          short newTileHeight)
   {
      // reset map
      releaseMap();

      // set new tile size
      tileWidth  = newTileWidth;
      // Order matters: releaseMap zeroes tileWidth and tileHeight, so the new sizes must be set
      // after it, not before.
      tileHeight = newTileHeight;

      // load map
      return loadMap(mapFile);
   }

   // Load in the map
   public boolean loadMap(String mapFile)
   {
      InputStream        is   = null;
      DataInputStream    dis = null;
      
      try
      {
         // Open map as a resource and create an input stream
         is = getClass().getResourceAsStream(mapFile);
         
         if (is != null)
         {
            // Create an input data stream
            dis = new DataInputStream(is);
            // Get width of map
            mapWidth = (short)dis.readUnsignedByte();
            dis.readUnsignedByte();
            dis.readUnsignedByte();
            // Get height of map
            mapHeight = (short)dis.readUnsignedShort();
            dis.readUnsignedByte();
            dis.readUnsignedByte();
            dis.readUnsignedByte();
            // Calculate number of tiles
            numTiles = (short)(mapWidth * mapHeight);
           
            mapArrayIndex = new byte[numTiles];
            mapArrayFlag  = new byte[numTiles];
            
            // Read in the tile index (type) from the map file
            dis.readFully(mapArrayIndex);
            
            // Reset all the map array flag data
            for (int i = 0; i < numTiles; i++)
               mapArrayFlag[i] = 0;
         }
         else
         {
            // Map resource not found
            return false;
         }
      }
      catch (Exception e)
      {
         // A read error reports the map as not loaded
         return false;
      }
      finally
      {
         try
         {
            if (is != null)
               is.close();
         }
         catch (Exception e1) { }
         
         try
         {
            if (dis != null)
               dis.close();
         }
         catch (Exception e2) { }
      }

      // Only a map read whole gets here; the returns above give false when it was not found or
      // could not be read.
      return true;
   }

   //**************************************************************************
   // Draw a tile
   //**************************************************************************
   public static void drawTile(Graphics g,
                               int x, 
                               int y,
                               int tileWidth,
                               int tileHeight,
                               Image image, 
                               int xTile, 
                               int yTile)
   {
      // Restrict the drawable area to the width and height of the tile
      // But, remember the old clip region first so that we can restore it later
      int oldClipX      = g.getClipX();
      int oldClipY      = g.getClipY();
      int oldClipWidth  = g.getClipWidth();
      int oldClipHeight = g.getClipHeight();
      // The whole sheet image is shifted so that its pixel (xTile, yTile) lands at (x, y), and the
      // clip hides everything outside one tile. Example: with 19-pixel tiles, the third tile in a
      // sheet row has xTile 38, so the sheet is drawn at x - 38. The saved clip is restored
      // afterwards so later drawing is not cut to this tile.
      g.setClip(x, y, tileWidth, tileHeight);

      // Draw the image
      g.drawImage(image, (x - xTile), (y - yTile), (Graphics.LEFT | Graphics.TOP));

      // Restore old clip region
      g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
   }
}
