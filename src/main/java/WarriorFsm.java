/**
 * Drives the player warrior through its poses as an event-driven state machine. Callers pass a
 * trigger code to dispatch, which hands it to the handler for the current fsmState. Each handler
 * switches on the trigger, sets the warrior's image, velocity, crouching flag or userKey, and
 * calls wTran so fsmState and warrior.currentState change together. A trigger that a state does
 * not list is ignored. When an attack or a landing ends, the key still held in warrior.userKey
 * ('2', '4', '6' or '8') and warrior.climbStatus pick the next state. FSM_DEAD reacts to nothing,
 * and within this class only reset leaves it, ending in FSM_IDLE.
 */
class WarriorFsm
{
   // Events
   public static final int   TRGR_COMPLETED                  = 0;
   /**
    * Codes 0 to 13 are the only values the handlers compare against; any other int passed to
    * dispatch falls through every switch and changes nothing.
    */
   public static final int   TRGR_STOP                       = 1;
   public static final int   TRGR_MOVE                       = 2;
   public static final int   TRGR_ATTACK                     = 3;
   public static final int   TRGR_DEFEND                     = 4;
   public static final int   TRGR_JUMP                       = 5;
   public static final int   TRGR_FALL                       = 6;
   public static final int   TRGR_LAND                       = 7;
   public static final int   TRGR_CLIMB                      = 8;
   public static final int   TRGR_DIES                       = 9;
   public static final int   TRGR_CROUCH                     = 10;
   public static final int   TRGR_STAND_UP                   = 11;
   /**
    * No handler in this class has a case for TRGR_LOOK_UP or TRGR_LOOK_DOWN, so dispatching either
    * leaves both the machine and the warrior untouched.
    */
   public static final int   TRGR_LOOK_UP                    = 12;
   public static final int   TRGR_LOOK_DOWN                  = 13;
   /**
    * TRGR_MAX is one past the last code, which makes it equal to the number of triggers, 14.
    */
   public static final int   TRGR_MAX                        = 14;

   // FSM states
   public static final int   FSM_INITIAL                     = 0;
   /**
    * State numbers 0 to 9 match the case labels in dispatch one for one; a new state needs both a
    * constant and a case there, or every trigger sent to it is dropped.
    */
   public static final int   FSM_IDLE                        = 1;
   public static final int   FSM_MOVING                      = 2;
   public static final int   FSM_ATTACKING                   = 3;
   public static final int   FSM_JUMP_ATTACKING              = 4;
   public static final int   FSM_DEFENDING                   = 5;
   public static final int   FSM_JUMPING                     = 6;
   public static final int   FSM_FALLING                     = 7;
   public static final int   FSM_CLIMBING                    = 8;
   /**
    * FSM_DEAD has a case in dispatch but no handler, so once it is entered every trigger is
    * ignored until reset.
    */
   public static final int   FSM_DEAD                        = 9;

   public static final int   AVK_UNDEFINED   = 0;  

   // current FSM state
   public int fsmState = FSM_INITIAL;

   // warrior driven by this state machine
   private  Warrior warrior = null;
 
//--------- local function  ---------------

   //Constructor
   WarriorFsm(Warrior warrior)
   {
      // The warrior is dereferenced by every handler, including initial, so a null here makes the
      // first dispatch throw; since fsmState starts at FSM_INITIAL, that first dispatch always
      // runs initial.
      this.warrior = warrior;
   }

   /**
    * Keeps the machine state and the warrior's own state in step. The pairs used are IDLE and
    * CS_STAND, MOVING and CS_WALK, JUMPING and CS_JUMP, FALLING and CS_FALL, DEAD and CS_DEAD,
    * ATTACKING and CS_ATTACK, JUMP_ATTACKING and CS_JMPATTACK, DEFENDING and CS_DEFEND, and
    * CLIMBING and CS_CLIMB, and a new transition must use the matching state.
    */
   private void wTran(int newFsmState, int warriorState)
   {
      // Only these two fields change; each caller sets image, velocity and crouching itself.
      fsmState = newFsmState;
      warrior.currentState = warriorState;
   }

   //**************************************************************************
   // Main state machine function to select the correct handler based on
   // current fsm state. Calls each state's function to do the actual work.
   // INPUT:   
   // trgr              - event - action taken by the user or the game
   //**************************************************************************
   public void dispatch(int trgr)
   {
      //check if a fsm transition is needed
      switch (fsmState)
      {
      // Any trigger value, not only TRGR_COMPLETED, moves the machine out of FSM_INITIAL into
      // idle.
      case FSM_INITIAL:
         initial(trgr);
         break;                    

      case FSM_IDLE:
         idle(trgr);
         break;                    

      case FSM_MOVING:
         moving(trgr);
         break;                       

      case FSM_ATTACKING:
         attacking(trgr);
         break;                        

      case FSM_JUMP_ATTACKING:
         jumpAttacking(trgr);
         break;                        

      case FSM_DEFENDING:
         defending(trgr);
         break;                  

      case FSM_JUMPING:
         jumping(trgr);
         break;                       

      case FSM_FALLING:
         falling(trgr);
         break;                        

      case FSM_CLIMBING:
         climbing(trgr);
         break;                        

      // With no handler, the dead state swallows every trigger, including TRGR_COMPLETED, so the
      // end of the death animation does not move it.
      case FSM_DEAD:
         break; 
      }
   }

   //--------------- event handling  --------------------
   // Initial state
   public void initial(int trgr)
   {
      //set inital default
      warrior.setVelocity(0, 0);
      // The trigger is ignored; the warrior is stopped and paired with CS_STAND, and no image is
      // set here.
      wTran(FSM_IDLE, Warrior.CS_STAND);
   }

   // Idle
   public void idle(int trgr)
   {
      switch (trgr)
      {
        //on pressing MOVE button
        case TRGR_MOVE:
          // The x speed takes its sign from getDirection(); for a direction of -1 and a
          // movementRate of 3 the velocity becomes (-3, 0).
          warrior.setVelocity(warrior.getDirection() * warrior.movementRate, 0);
          // The last argument is true only for the walk and climb cycles; every other pose set in
          // this class passes false.
          warrior.setTallImage(Warrior.IMAGE_WLK, 
                             Warrior.WALK_CYCLE_WIDTH, Warrior.WALK_FRAMES, 
                             true);

          // Starting to walk from idle clears crouching, so a warrior that crouched while idle
          // walks upright.
          warrior.crouching = false;
          wTran(FSM_MOVING, Warrior.CS_WALK);
          break;

        //on pressing ATTACK button
        case TRGR_ATTACK:
           // The crouching flag picks between the short crouch-attack image and the tall attack
           // image; velocity is not touched because every transition into FSM_IDLE in this class
           // has already set it to zero.
           if (warrior.crouching)
              warrior.setShortImage(Warrior.IMAGE_CRCHATTCK, 
                                 Warrior.ATTACK_CYCLE_WIDTH, Warrior.ATTACK_FRAMES, false);
           else
              warrior.setTallImage(Warrior.IMAGE_ATTCK, 
                                 Warrior.ATTACK_CYCLE_WIDTH, Warrior.ATTACK_FRAMES, false);
           wTran(FSM_ATTACKING, Warrior.CS_ATTACK);
           break;

        //on pressing DEFEND button
        case TRGR_DEFEND:
           // Crouching chooses the short crouch-defend image, otherwise the tall defend image;
           // both use a single WARRIOR_WIDTH frame.
           if (warrior.crouching)
              warrior.setShortImage(Warrior.IMAGE_CRCHDFND, 
                                 Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           else
              warrior.setTallImage(Warrior.IMAGE_DFND, 
                                 Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           wTran(FSM_DEFENDING, Warrior.CS_DEFEND);
           break;

        //on pressing the JUMP BUTTON
        case TRGR_JUMP:            
           // The jump starts with an x speed of getDirection() * jumpRateX and a y speed of
           // JUMP_RATE_Y; crouching is not cleared here, but jumping's TRGR_LAND clears it.
           warrior.setVelocity(warrior.getDirection() * warrior.jumpRateX, warrior.JUMP_RATE_Y);
           warrior.setShortImage(Warrior.IMAGE_JMP, 
                              Warrior.JUMP_CYCLE_WIDTH, Warrior.JUMP_FRAMES, false);
           wTran(FSM_JUMPING, Warrior.CS_JUMP);
           break;

        case TRGR_FALL:            
           // Only the image and state change; velocity is left as it was in idle.
           warrior.setShortImage(Warrior.IMAGE_FALL, 
                              Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           wTran(FSM_FALLING, Warrior.CS_FALL);
           break;

        // Crouching and standing up stay in FSM_IDLE: only the image and the crouching flag
        // change, and later handlers read that flag to choose short or tall images.
        case TRGR_CROUCH:            
           warrior.setShortImage(Warrior.IMAGE_CRCH, 
                                         Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           warrior.crouching = true;
           break;
           
        case TRGR_STAND_UP:            
           warrior.setTallImage(Warrior.IMAGE_STND, 
                                       Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           warrior.crouching = false;
           break;

        case TRGR_CLIMB:            
           // Climbing sets only a y speed of minus three times movementRate; for a movementRate of
           // 2 the velocity becomes (0, -6). The climb image is two WARRIOR_WIDTH frames wide with
           // 2 frames.
           warrior.setVelocity(0, -3 * warrior.movementRate);
           warrior.setShortImage(Warrior.IMAGE_CLIMB, 
                              Warrior.WARRIOR_WIDTH * 2, 2, true);
           wTran(FSM_CLIMBING, Warrior.CS_CLIMB);
           break;

        case TRGR_DIES:            
           // deadEntry runs before wTran so the warrior is already stopped and showing the death
           // image when its state becomes CS_DEAD; every handler's TRGR_DIES case uses the same
           // pair.
           deadEntry();
           wTran(FSM_DEAD, Warrior.CS_DEAD);
           break;
      }
   }

   // Moving state
   public void moving(int trgr)
   {
      switch (trgr)
      {
        //on releasing MOVE button
        case TRGR_STOP:
          // Releasing move keeps the crouch pose when crouching is still set, which can happen
          // after defending moves here without clearing the flag.
          if (warrior.crouching)
             warrior.setShortImage(Warrior.IMAGE_CRCH, 
                                               Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
          else
             warrior.setTallImage(Warrior.IMAGE_STND, 
                                         Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
          warrior.setVelocity(0, 0);
          wTran(FSM_IDLE, Warrior.CS_STAND);
          break;

        //on pressing ATTACK button
        case TRGR_ATTACK:
           // Unlike the same trigger in idle, an attack out of a walk always uses the tall attack
           // image and does not read crouching.
           warrior.setTallImage(Warrior.IMAGE_ATTCK, 
                              Warrior.ATTACK_CYCLE_WIDTH, Warrior.ATTACK_FRAMES, false);
           // Zeroing velocity ends the walk so the attack is made in place.
           warrior.setVelocity(0, 0);
           wTran(FSM_ATTACKING, Warrior.CS_ATTACK);
           break;

        //on pressing DEFEND button
        case TRGR_DEFEND:
           if (warrior.crouching)
              warrior.setShortImage(Warrior.IMAGE_CRCHDFND, 
                                 Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           else
              warrior.setTallImage(Warrior.IMAGE_DFND, 
                                 Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           warrior.setVelocity(0, 0);
           wTran(FSM_DEFENDING, Warrior.CS_DEFEND);
           break;

        //on pressing the JUMP BUTTON
        case TRGR_JUMP:            
           warrior.setShortImage(Warrior.IMAGE_JMP, 
                              Warrior.JUMP_CYCLE_WIDTH, Warrior.JUMP_FRAMES, false);
           // Same launch speed as a jump from idle: x is getDirection() * jumpRateX and y is
           // JUMP_RATE_Y.
           warrior.setVelocity(warrior.getDirection() * warrior.jumpRateX, warrior.JUMP_RATE_Y);
           wTran(FSM_JUMPING, Warrior.CS_JUMP);
           break;

        case TRGR_FALL:            
           // Velocity is not touched, so the warrior falls with the x speed it had while walking.
           warrior.setShortImage(Warrior.IMAGE_FALL, 
                              Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           wTran(FSM_FALLING, Warrior.CS_FALL);
           break;

        case TRGR_CLIMB:            
           // Climbing from a walk changes only the state: the walk image and walking velocity
           // stay, whereas idle's climb sets the climb image and a vertical speed.
           wTran(FSM_CLIMBING, Warrior.CS_CLIMB);
           break;

        case TRGR_CROUCH:            
           // Crouching while walking stops the warrior and returns to FSM_IDLE with CS_STAND;
           // standing up below does the same with the tall image.
           warrior.setShortImage(Warrior.IMAGE_CRCH, 
                              Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           warrior.crouching = true;
           warrior.setVelocity(0, 0);
           wTran(FSM_IDLE, Warrior.CS_STAND);
           break;
           
        case TRGR_STAND_UP:            
           warrior.setTallImage(Warrior.IMAGE_STND, 
                              Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           warrior.crouching = false;
           warrior.setVelocity(0, 0);
           wTran(FSM_IDLE, Warrior.CS_STAND);
           break;

        case TRGR_DIES:            
           deadEntry();
           wTran(FSM_DEAD, Warrior.CS_DEAD);
           break;
      }
   }

   // Attacking state
   public void attacking(int trgr)
   {
      switch (trgr)
      {
        case TRGR_COMPLETED: //event completion time out
          // warrior.userKey is compared with the characters '2', '4', '6' and '8' to pick the next
          // state; TRGR_STOP sets it to 0, which lands in the default branch.
          switch (warrior.userKey)
          {
             //if key 2 is still pressed, stand up or jump
             case '2':
                 // With '2' held, a crouching warrior stands up in idle, and an upright one jumps
                 // with the same launch speed that idle uses.
                 if (warrior.crouching)
                 {
                    warrior.setTallImage(Warrior.IMAGE_STND, 
                          Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                    warrior.crouching = false;
                    warrior.setVelocity(0, 0);
                    wTran(FSM_IDLE, Warrior.CS_STAND);
                 }
                 else
                 {
                    // When climbStatus is CLIMB_UP, no transition is made, so the warrior stays in
                    // FSM_ATTACKING until another trigger arrives.
                    if (warrior.climbStatus != Warrior.CLIMB_UP)
                    {
                      warrior.setShortImage(Warrior.IMAGE_JMP, 
                          Warrior.JUMP_CYCLE_WIDTH, Warrior.JUMP_FRAMES, false);
                      warrior.setVelocity(warrior.getDirection() * warrior.jumpRateX, Warrior.JUMP_RATE_Y);
                      wTran(FSM_JUMPING, Warrior.CS_JUMP);
                    }
                 }
                 break;
   
             //if key 4 is still pressed, change to moving and set new pose
             case '4':
                // The direction is set before getDirection() is read on the next line, so the x
                // speed is computed after the turn.
                warrior.setDirection(Warrior.CD_LEFT);
                warrior.setVelocity(warrior.getDirection() * warrior.movementRate, 0);
                warrior.setTallImage(Warrior.IMAGE_WLK, 
                                   Warrior.WALK_CYCLE_WIDTH, Warrior.WALK_FRAMES, 
                                   true);
                wTran(FSM_MOVING, Warrior.CS_WALK);
                break;
      
             //if key 6 is still pressed, change to moving and set new pose
             case '6':
                // Same as the '4' branch but facing CD_RIGHT.
                warrior.setDirection(Warrior.CD_RIGHT);
                warrior.setVelocity(warrior.getDirection() * warrior.movementRate, 0);
                warrior.setTallImage(Warrior.IMAGE_WLK, 
                                   Warrior.WALK_CYCLE_WIDTH, Warrior.WALK_FRAMES, 
                                   true);
                wTran(FSM_MOVING, Warrior.CS_WALK);
                break;
      
             //if key 8 is still pressed, stand up or crouch
             case '8':
                 // '8' toggles the crouch: a crouching warrior stands and an upright one crouches,
                 // and both outcomes end in FSM_IDLE with zero velocity.
                 if (warrior.crouching)
                 {
                    warrior.setTallImage(Warrior.IMAGE_STND, 
                                         Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                    warrior.crouching = false;
                    warrior.setVelocity(0, 0);
                    wTran(FSM_IDLE, Warrior.CS_STAND);
                 }
                 else
                 {
                    // When climbStatus is CLIMB_DOWN, crouching is skipped and the state is left
                    // unchanged.
                    if (warrior.climbStatus != Warrior.CLIMB_DOWN)
                    {
                      warrior.setShortImage(Warrior.IMAGE_CRCH, 
                                         Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                      warrior.crouching = true;
                      warrior.setVelocity(0, 0);
                      wTran(FSM_IDLE, Warrior.CS_STAND);
                    }
                 }
                 break;
         
             //If none, change to idle state and stop
             default:
                // With no recognised key, including userKey 0 after TRGR_STOP, the pose follows
                // crouching and the warrior stops in idle.
                if (warrior.crouching)
                   warrior.setShortImage(Warrior.IMAGE_CRCH, 
                                         Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                else
                   warrior.setTallImage(Warrior.IMAGE_STND, 
                                  Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                warrior.setVelocity(0, 0);
                wTran(FSM_IDLE, Warrior.CS_STAND);
                break;
         
             // Done with switch statement
          } 
          break;
      
        //on releasing ATTACK button
        case TRGR_STOP:
          // Releasing the button only clears userKey; the machine stays in FSM_ATTACKING until
          // TRGR_COMPLETED arrives and then takes the default branch to idle.
          warrior.userKey = 0;
          break;

        case TRGR_DIES:            
           deadEntry();
           wTran(FSM_DEAD, Warrior.CS_DEAD);
           break;
      }
   }

   // Jump Attacking state
   public void jumpAttacking(int trgr)
   {
      switch (trgr)
      {
        case TRGR_COMPLETED: //event completion time out
           // When the jump attack completes the warrior switches to the fall image and
           // FSM_FALLING, keeping its current velocity.
           warrior.setShortImage(Warrior.IMAGE_FALL, 
                              Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           wTran(FSM_FALLING, Warrior.CS_FALL);
           break;
     
        //on releasing MOVE button
        case TRGR_STOP:
           // The x speed changes from the jump rate to the walking rate while the y speed is kept;
           // for direction -1, movementRate 3 and a y speed of 5 the velocity becomes (-3, 5).
           // Clearing userKey sends a later landing to the default branch.
           warrior.setVelocity(warrior.getDirection() * warrior.movementRate, warrior.getVelocity().y);
           warrior.userKey = 0;
           break;

        // Landing uses the same held-key rules as a finished ground attack, and each branch that
        // moves on sets the y speed to zero.
        case TRGR_LAND:
           //if key 2 is still pressed, stand up or jump
           switch (warrior.userKey)
           {
              case '2':
                 if (warrior.crouching)
                 {
                    warrior.setTallImage(Warrior.IMAGE_STND, 
                          Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                    warrior.crouching = false;
                    warrior.setVelocity(0, 0);
                    wTran(FSM_IDLE, Warrior.CS_STAND);
                 }
                 else
                 {
                    // With CLIMB_UP set no transition is made, so the warrior stays in
                    // FSM_JUMP_ATTACKING after landing.
                    if (warrior.climbStatus != Warrior.CLIMB_UP)
                    {
                      warrior.setShortImage(Warrior.IMAGE_JMP, 
                          Warrior.JUMP_CYCLE_WIDTH, Warrior.JUMP_FRAMES, false);
                      warrior.setVelocity(warrior.getDirection() * warrior.jumpRateX, Warrior.JUMP_RATE_Y);
                      wTran(FSM_JUMPING, Warrior.CS_JUMP);
                    }
                 }
                 break;
         
              //if key 4 is still pressed, change to moving and set new pose
              case '4':
                 warrior.setDirection(Warrior.CD_LEFT);
                 warrior.setVelocity(warrior.getDirection() * warrior.movementRate, 0);
                 warrior.setTallImage(Warrior.IMAGE_WLK, 
                                    Warrior.WALK_CYCLE_WIDTH, Warrior.WALK_FRAMES, 
                                    true);
                 wTran(FSM_MOVING, Warrior.CS_WALK);
                 break;
         
              //if key 6 is still pressed, change to moving and set new pose
              case '6':
                 warrior.setDirection(Warrior.CD_RIGHT);
                 warrior.setVelocity(warrior.getDirection() * warrior.movementRate, 0);
                 warrior.setTallImage(Warrior.IMAGE_WLK, 
                                    Warrior.WALK_CYCLE_WIDTH, Warrior.WALK_FRAMES, 
                                    true);
                 wTran(FSM_MOVING, Warrior.CS_WALK);
                 break;
           
              //if key 8 is still pressed, change to crouching and set new pose
              case '8':
                 if (warrior.crouching)
                 {
                   warrior.setTallImage(Warrior.IMAGE_STND, 
                                       Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                   warrior.crouching = false;
                   warrior.setVelocity(0, 0);
                   wTran(FSM_IDLE, Warrior.CS_STAND);
                 }
                 else
                 {
                    // With CLIMB_DOWN set the crouch is skipped and the state stays
                    // FSM_JUMP_ATTACKING.
                    if (warrior.climbStatus != Warrior.CLIMB_DOWN)
                    {
                      warrior.setShortImage(Warrior.IMAGE_CRCH, 
                                         Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                      warrior.crouching = true;
                      warrior.setVelocity(0, 0);
                      wTran(FSM_IDLE, Warrior.CS_STAND);
                    }
                 }
                 break;
            
              //If none, change to idle state and stop
              default:
                 // The pose follows crouching, and the warrior stops in idle whatever key had been
                 // held before.
                 if (warrior.crouching)
                 {
                    warrior.setShortImage(Warrior.IMAGE_CRCH, 
                                          Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                 }
                 else
                 {
                    warrior.setTallImage(Warrior.IMAGE_STND, 
                                         Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                 }
                 warrior.setVelocity(0, 0);
                 wTran(FSM_IDLE, Warrior.CS_STAND);
                 break;
            
              // Done with switch statement
           } 
           break;
         
        case TRGR_DIES:            
           deadEntry();
           wTran(FSM_DEAD, Warrior.CS_DEAD);
           break;
      }
   }

   // Defending state
   public void defending(int trgr)
   {
      switch (trgr)
      {
        //on releasing DEFEND button
        case TRGR_STOP:
           // Releasing defend returns to the crouch or standing pose according to crouching, with
           // zero velocity.
           if (warrior.crouching)
              warrior.setShortImage(Warrior.IMAGE_CRCH, 
                                 Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           else
              warrior.setTallImage(Warrior.IMAGE_STND, 
                                       Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           warrior.setVelocity(0, 0);
           wTran(FSM_IDLE, Warrior.CS_STAND);
           break;

        //on pressing MOVE button
        case TRGR_MOVE:
           // From defending, move, attack and jump change only the two state fields; the defend
           // image and zero velocity stay, so a jump from here gets neither the jump image nor a
           // launch speed.
           wTran(FSM_MOVING, Warrior.CS_WALK);
           break;

        //on pressing ATTACK button
        case TRGR_ATTACK:
           wTran(FSM_ATTACKING, Warrior.CS_ATTACK);
           break;

           case TRGR_JUMP:
                wTran(FSM_JUMPING, Warrior.CS_JUMP);
           // Writes a trace line to standard output on every jump out of defending.
           System.out.println("defending:TRGR_JUMP");
           break;

        case TRGR_DIES:
           deadEntry();
           wTran(FSM_DEAD, Warrior.CS_DEAD);
           break;
      }
   }

   // Jumping state
   public void jumping(int trgr)
   {
      switch (trgr)
      {
        // Both an expired jump and an explicit fall lead to the falling state with IMAGE_FALL.
        case TRGR_COMPLETED:
        case TRGR_FALL:
           warrior.setShortImage(Warrior.IMAGE_FALL, 
                              Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           wTran(FSM_FALLING, Warrior.CS_FALL);
           break;

        //on pressing ATTACK button
        case TRGR_ATTACK:
           // An attack in the air uses the short crouch-attack image and keeps the velocity, so
           // the arc continues through the jump attack.
           warrior.setShortImage(Warrior.IMAGE_CRCHATTCK, 
                              Warrior.ATTACK_CYCLE_WIDTH, Warrior.ATTACK_FRAMES, false);
           wTran(FSM_JUMP_ATTACKING, Warrior.CS_JMPATTACK);
           break;
     
        //on releasing MOVE button
        case TRGR_STOP:
           // As in jumpAttacking, the x speed becomes getDirection() * movementRate, the y speed
           // is kept and userKey is cleared.
           warrior.setVelocity(warrior.getDirection() * warrior.movementRate, warrior.getVelocity().y);
           warrior.userKey = 0;
           break;

        case TRGR_LAND:
           // A jump that lands goes straight to a standing idle with zero velocity and clears
           // crouching; unlike falling, it does not look at userKey.
           warrior.setTallImage(Warrior.IMAGE_STND, 
                              Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
           warrior.setVelocity(0, 0);
           warrior.crouching = false;
           wTran(FSM_IDLE, Warrior.CS_STAND);
           break;
        
        case TRGR_DIES:            
           deadEntry();
           wTran(FSM_DEAD, Warrior.CS_DEAD);
           break;
      }
   }

   // Falling state
   public void falling(int trgr)
   {
      switch (trgr)
      {
        case TRGR_LAND:
           //if key 2 is still pressed, stand up
           switch (warrior.userKey)
           {
              case '2':
                 if (warrior.crouching)
                 {
                    warrior.setTallImage(Warrior.IMAGE_STND, 
                          Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                    warrior.crouching = false;
                    warrior.setVelocity(0, 0);
                    wTran(FSM_IDLE, Warrior.CS_STAND);
                 }
                 else
                 {
                    // When not crouching and climbStatus is CLIMB_UP, no transition is made, so
                    // the warrior stays in FSM_FALLING after the landing.
                    if (warrior.climbStatus != Warrior.CLIMB_UP)
                    {
                      warrior.setTallImage(Warrior.IMAGE_STND, 
                            Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                      warrior.setVelocity(0, 0);
                      wTran(FSM_IDLE, Warrior.CS_STAND);
                    }
                 }
                 break;
         
              //if key 4 is still pressed, change to moving and set new pose
              case '4':
                 warrior.setDirection(Warrior.CD_LEFT);
                 warrior.setVelocity(warrior.getDirection() * warrior.movementRate, 0);
                 warrior.setTallImage(Warrior.IMAGE_WLK, 
                                    Warrior.WALK_CYCLE_WIDTH, Warrior.WALK_FRAMES, 
                                    true);
                 wTran(FSM_MOVING, Warrior.CS_WALK);
                 break;
         
              //if key 6 is still pressed, change to moving and set new pose
              case '6':
                 warrior.setDirection(Warrior.CD_RIGHT);
                 warrior.setVelocity(warrior.getDirection() * warrior.movementRate, 0);
                 warrior.setTallImage(Warrior.IMAGE_WLK, 
                                    Warrior.WALK_CYCLE_WIDTH, Warrior.WALK_FRAMES, 
                                    true);
                 wTran(FSM_MOVING, Warrior.CS_WALK);
                 break;
           
              //if key 8 is still pressed, change to crouching and set new pose
              case '8':
                 if (warrior.crouching)
                 {
                   warrior.setTallImage(Warrior.IMAGE_STND, 
                                       Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                   warrior.crouching = false;
                   warrior.setVelocity(0, 0);
                   wTran(FSM_IDLE, Warrior.CS_STAND);
                 }
                 else
                 {
                    // With CLIMB_DOWN set the crouch is skipped and the state stays FSM_FALLING.
                    if (warrior.climbStatus != Warrior.CLIMB_DOWN)
                    {
                      warrior.setShortImage(Warrior.IMAGE_CRCH, 
                                         Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                      warrior.crouching = true;
                      warrior.setVelocity(0, 0);
                      wTran(FSM_IDLE, Warrior.CS_STAND);
                    }
                 }
                 break;
            
              //If none, change to idle state and stop
              default:
                 // The pose follows crouching, and the warrior stops in idle whatever key had been
                 // held before.
                 if (warrior.crouching)
                 {
                    warrior.setShortImage(Warrior.IMAGE_CRCH, 
                                          Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                 }
                 else
                 {
                    warrior.setTallImage(Warrior.IMAGE_STND, 
                                         Warrior.WARRIOR_WIDTH, Warrior.DEFAULT_FRAMES, false);
                 }
                 warrior.setVelocity(0, 0);
                 wTran(FSM_IDLE, Warrior.CS_STAND);
                 break;
            
              // Done with switch statement
           } 
           break;
         
        //on pressing ATTACK button
        case TRGR_ATTACK:
           // Attacking while falling enters FSM_JUMP_ATTACKING with the short crouch-attack image
           // and keeps the falling velocity.
           warrior.setShortImage(Warrior.IMAGE_CRCHATTCK, 
                              Warrior.ATTACK_CYCLE_WIDTH, Warrior.ATTACK_FRAMES, false);
           wTran(FSM_JUMP_ATTACKING, Warrior.CS_JMPATTACK);
           break;
     
        //on releasing MOVE button
        case TRGR_STOP:
           // The x speed is reset to the walking rate in the current direction, the y speed is
           // kept, and userKey is cleared for the later landing.
           warrior.setVelocity(warrior.getDirection() * warrior.movementRate, warrior.getVelocity().y);
           warrior.userKey = 0;
           break;

        case TRGR_DIES:            
           deadEntry();
           wTran(FSM_DEAD, Warrior.CS_DEAD);
           break;
      }
   }

   // Climbing state
   public void climbing(int trgr)
   {
      // Climbing answers only TRGR_STOP and TRGR_DIES; other triggers, including TRGR_LAND and
      // TRGR_FALL, leave it climbing.
      switch (trgr)
      {
        case TRGR_STOP:
           // Stopping halts the climb and returns to idle without changing the image, so the climb
           // image stays until a later handler replaces it.
           warrior.setVelocity(0, 0);
           wTran(FSM_IDLE, Warrior.CS_STAND);
           break;
        
        case TRGR_DIES:            
           deadEntry();
           wTran(FSM_DEAD, Warrior.CS_DEAD);
           break;
      }
   }
   
   //Entry into the dead state, stop the warrior and set the death image
   public void deadEntry()
   {
      // Only velocity and image change here; each caller follows with wTran(FSM_DEAD,
      // Warrior.CS_DEAD).
      warrior.setVelocity(0,0);
           
      // The death image uses DEATH_CYCLE_WIDTH per frame and DEATH_FRAMES frames, passing false
      // like every pose except walk and climb.
      warrior.setShortImage(Warrior.IMAGE_DIE, 
                                    Warrior.DEATH_CYCLE_WIDTH, Warrior.DEATH_FRAMES, false);
   }
   
   //*************************************************************
   // Reset warrior state machine to initial state
   //*************************************************************
   public void reset()
   {
      // Forcing FSM_INITIAL first makes the dispatch below run initial, which works from any state
      // including FSM_DEAD. Afterwards the warrior is in FSM_IDLE with CS_STAND and zero velocity,
      // while crouching, userKey and the image are left as they were.
      fsmState = FSM_INITIAL;
      dispatch(TRGR_COMPLETED);
   }
   
}
