//contains all settings and high scores needed to save in Record Store
class ConfigSettings {

	public int highScore = 0;//the highest score ever
	public int difficulty = 0;//the gameplay difficulty
			
	/**
	 * Plain holder for the values read from or written to the config record.
	 */
	public ConfigSettings(int highScore, int difficulty) {
		this.highScore = highScore;		
		this.difficulty = difficulty;		
	}
		
}
