//information about the villains behind a door

class DoorInfo {//info stored inside actual specific door (the number of villains and the door's position)
	
	/**
	 * Door thresholds; each value is an exclusive upper bound.
	 */
	public static final int FIRST_DOOR_LESS_THAN = 17;//less than 17		
	public static final int SECOND_DOOR_LESS_THAN = 32;//less than 32
	
	short gatewayX = 0;
	short gatewayY = 0;	
	short numVillains = 0;
	
}
