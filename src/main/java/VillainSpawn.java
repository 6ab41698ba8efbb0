//############################################################################
// Class VillainSpawn.java
//############################################################################

class VillainSpawn
{
   /**
    * Three package-private short fields with no methods; code that creates the object reads and
    * writes them directly.
    */
   short  spawnX;
   short  originX;
   short  type;
}
