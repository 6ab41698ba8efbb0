//contains all last game's information that are needed to continue the game from the last saved record
class GameInfo {

	public int lastLevelScore = 0;//the score for the last finished level
	public int lastLevel = 0;//the last finished level's index
			
	/**
	 * Built by SbcFile.loadGame from the first record of the game store.
	 */
	public GameInfo(int lastLevelScore, int lastLevel) {
		this.lastLevelScore = lastLevelScore;		
		this.lastLevel = lastLevel;		
	}
		
}
