/*
 * Drives one small character sprite through a per-tick state machine, keeping x, y and z at
 * sixteen times their pixel value, as the >>4 shifts in drawing show. init must run first to
 * choose the image, frame tables and walk speed. setState then applies a state's entry settings,
 * and mainProcess runs that state each tick, mostly by stepping toward targetX/targetY through
 * targetMove. Animations run either through the shared AnimeManager or through the local
 * ani/ani_s/mo tables, chosen by aniEdge2Flag in setAnimeId. Several states read and write
 * GlobalData and call back into a MondaiPuchiFactor target, and STATE_NON deletes the object
 * through setDelete.
 */
package game.factor;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import game.GlobalData;
import game.ImageConfig;
import game.SoundConfig;
import game.util.AnimeManager;
import game.util.UtilMath;

import gmode.appbase.core.GmodeGraphicsUtil;

public class PuchiFactor extends CharaBaseFactor{
	
	/**
	 * Types 0 to 2 use fixed GlobalData images; the three collection types get theirs from
	 * createPuchiImage, and STATE_COLLECTION_BREAK cycles between them.
	 */
	public static final int PUCHI_TYPE_BLUE = 0;
	public static final int PUCHI_TYPE_RED = 1;
	public static final int PUCHI_TYPE_YELLOW = 2;
	public static final int PUCHI_TYPE_COLLECTION_BLUE = 3;
	public static final int PUCHI_TYPE_COLLECTION_RED = 4;
	public static final int PUCHI_TYPE_COLLECTION_YELLOW = 5;
	
	/**
	 * Plays every animation id that setAnimeId marks with aniEdge2Flag; the other ids are stepped
	 * here through ani and drawn from mo.
	 */
	private  AnimeManager am = new AnimeManager();
	
	
	public  static final int STATE_NON						= 0;
	public  static final int STATE_STOP						= 1;
	public  static final int STATE_TARGET_RUN				= 2;
	public  static final int STATE_TARGET_IN_1				= 3;
	public  static final int STATE_TARGET_IN_2				= 4;
	public  static final int STATE_TARGET_IN				= 7;
	public  static final int STATE_JUMP_OUT					= 8;
	public  static final int STATE_TOWER_SET				= 9;
	public  static final int STATE_TOWER_CREATE				= 10;
	public  static final int STATE_TOWER_WAIT				= 11;
	public  static final int STATE_TOWER_BREAK				= 12;
	public  static final int STATE_ESCAPE					= 13;
	public  static final int STATE_ESCAPE_2					= 14;
	public  static final int STATE_GO_HOME					= 15;
	public  static final int STATE_SEE_FACE					= 16;
	public  static final int STATE_SEE_FACE_2				= 17;
	public  static final int STATE_JUMP_OUT_2				= 18;
	public  static final int STATE_ATTACK_CRY				= 19;
	public  static final int STATE_STROLL					= 20;
	public  static final int STATE_COLLECTION_WALK			= 21;
	public  static final int STATE_COLLECTION_BREAK			= 22;
	public  static final int STATE_TITLE_WALK				= 23;
	
	
	/**
	 * Step length per tick in the same fixed-point units as x and y; 100 moves about 6 pixels
	 * (100>>4).
	 */
	private int move = 100;
	/**
	 * Read only by init, to derive walkSpeed.
	 */
	private int moveDis = 0;
	private int state = 0;
	private int type = 0;
	private int size = 0;
	/**
	 * Slot number passed to gf.getOptionX/Y and hb_y.getPuchiX/Y.
	 */
	private int index = 0;
	/**
	 * Per-state tick counter; setState resets it only for JUMP_OUT, TOWER_BREAK, SEE_FACE_2 and
	 * COLLECTION_BREAK.
	 */
	private int animeCounter = 0;
	private Image image_puchi = null;
	private int gomuOption_imageId = 0;
	
	/**
	 * Set by targetMove: X is true after a rightward step and mirrors the drawn frame; Y is true
	 * after an upward step that is steeper than it is wide, and selects WALK_BACK.
	 */
	private boolean flipFlagX =false;
	private boolean flipFlagY =false;
	/**
	 * Jump velocity added straight to x and y each tick in the jump states.
	 */
	private int vx = 0;
	private int vy = 0;
	
		
	/**
	 * animeFrame is the reload time between local frames; waitFrame counts down by nowTime minus
	 * beforTime each tick, and the frame advances once it reaches 0 or below.
	 */
	private int animeFrame = 0;
	private int waitFrame = 0;
	
	/**
	 * aniId picks a row of ani and aniIndex an entry in it; aniX/aniY shift the drawn frame and
	 * are zeroed by setAnimeId.
	 */
	private int aniId = 0;
	private int aniIndex = 0;
	private int aniX = 0;
	private int aniY = 0;
	/**
	 * True while the current id is played by am rather than by the local tables.
	 */
	private boolean aniEdge2Flag = false;
	
	/**
	 * In STATE_SEE_FACE counts the reveals still to show; in STATE_COLLECTION_WALK holds +1 or -1
	 * for which side of the target the sprite is on.
	 */
	private int faceCounter = 0;
	private int faceTime = 0;
	
	/**
	 * Negative ids are skipped by mainProcess and drawPuchi, so ANIME_ID_NON hides the sprite.
	 */
	public static final int ANIME_ID_NON = -1;
	public static final int ANIME_ID_NORMAL = 0;
	public static final int ANIME_ID_WALK = 1;
	public static final int ANIME_ID_JUMP = 2;
	public static final int ANIME_ID_WAIT_2 = 3;
	public static final int ANIME_ID_CRY = 4;
	public static final int ANIME_ID_WALKCRY = 5;
	public static final int ANIME_ID_PUCHI_IN = 6;
	public static final int ANIME_ID_ODOROKI = 7;
	public static final int ANIME_ID_ODOROKIRUN = 8;
	public static final int ANIME_ID_KOKE = 9;
	public static final int ANIME_ID_TIRARI_1 = 10;
	public static final int ANIME_ID_TIRARI_2 = 11;
	public static final int ANIME_ID_WALK_BACK = 12;
	public static final int ANIME_ID_FACE_OUT = 13;
	public static final int ANIME_ID_FACE_IN = 14;
	public static final int ANIME_ID_JUMP_FIRE = 15;
	public static final int ANIME_ID_DANCE = 16;
	
	/**
	 * Local loop rule traced in mainProcess: 0 repeats forever, 1 plays one pass, 3 plays two
	 * passes, and each finite count then holds on the last frame.
	 */
	private int loopCount = 0;
	private boolean aniEnd = false;
	
	
	/**
	 * Each row lists mo frame indices for one animation id; rows holding only -1 belong to ids
	 * played by am and draw nothing locally.
	 */
	private int [][] ani =
		{
			{0,1}
			,{4,2,4,3}
			,{-1}
			,{-1}
			,{-1}
			,{-1}
			,{-1}
			,{-1}
			,{-1}
			,{-1}
			,{-1}
			,{-1}
			,{7,5,7,6}
			,{9,8}
			,{8,9}
			,{10,11,12}
			,{14,13,14,15}
	};
	/**
	 * Parallel to ani: 0 draws the size's mo_sh shadow under the frame, 1 draws none.
	 */
	private int [][] ani_s =
		{
			{0, 0}
			,{0, 0, 0, 0}
			,{1}
			,{1}
			,{1}
			,{1}
			,{1}
			,{1}
			,{1}
			,{1}
			,{1}
			,{1}
			,{0, 0, 0, 0}
			,{1, 1}
			,{1, 1}
			,{1, 1, 1}
			,{0, 0, 0, 0}
	};


	/**
	 * Chosen by size in init; it stays null if size is outside 0 to 2.
	 */
	private int[][]mo = null;
	
	private int TEMP = 0;
	
	/**
	 * Rows are {x offset, y offset, source x, source y, width, height} in pixels, indexed by the
	 * values in ani.
	 */
	private int[][]mo_l =
	{
			{-10, -26-TEMP, 0, 0, 	20, 26}
			,{-10, -26-TEMP, 60, 0, 	20, 26}
			,{-10, -26-TEMP, 80, 0, 	20, 26}
			,{-10, -26-TEMP, 100, 0, 	20, 26}
			,{-10, -26-TEMP, 120, 0, 	20, 26}
			,{-10, -26-TEMP, 140, 0, 	20, 26}
			,{-10, -26-TEMP, 160, 0, 	20, 26}
			,{-10, -26-TEMP, 180, 0, 	20, 26}
			,{-10, -16, 126, 30, 	25, 26}
			,{-10, -16, 151, 30, 	22, 26}
			,{-10, -26, 20, 0, 	20, 26}
			,{-17, -23, 27, 33, 	35, 23}
			,{-10, -25, 160, 79, 	20, 25}
			,{-10, -25, 0, 79, 	20, 25}
			,{-10, -25, 20, 79, 	20, 25}
			,{-10, -25, 40, 79, 	20, 25}
	};
	
	
	
	private int[][]mo_m =
	{
			{-9, -24-TEMP, 0, 0, 	18, 24}
			,{-9, -24-TEMP, 54, 0, 	18, 24}
			,{-9, -24-TEMP, 72, 0, 	18, 24}
			,{-9, -24-TEMP, 90, 0, 	18, 24}
			,{-9, -24-TEMP, 108, 0, 	18, 24}
			,{-9, -24-TEMP, 126, 0, 	18, 24}
			,{-9, -24-TEMP, 144, 0, 	18, 24}
			,{-9, -24-TEMP, 162, 0, 	18, 24}
			,{-5, -9, 115, 29, 14, 15}
			,{-5, -8, 136, 31, 13, 14}
			,{-8, -24, 18, 0, 	17, 24}
			,{-15, -20, 24, 30, 	30, 20}
			,{-8, -18, 144, 73, 	17, 18}
			,{-8, -18, 0, 73, 	18, 18}
			,{-8, -18, 18, 73, 	18, 18}
			,{-8, -18, 36, 73, 	18, 18}
	};
	
	private int[][]mo_s =
	{
			{-6, -12-TEMP, 0, 0, 	12, 12}
			,{-6, -12-TEMP, 36, 0, 	12, 12}
			,{-6, -12-TEMP, 48, 0, 	12, 12}
			,{-6, -12-TEMP, 60, 0, 	12, 12}
			,{-6, -12-TEMP, 72, 0, 	12, 12}
			,{-6, -12-TEMP, 84, 0, 	12, 12}
			,{-6, -12-TEMP, 96, 0, 	12, 12}
			,{-6, -12-TEMP, 108, 0, 	12, 12}
			,{-4, -8, 85, 16, 	11, 12}
			,{-4, -6, 100, 18, 	9, 10}
			,{-6, -12, 12, 0, 	12, 12}
			,{-11, -14, 16, 17, 	22, 14}
			,{-6, -14, 96, 47, 	12, 14}
			,{-6, -14, 0, 47, 	12, 14}
			,{-6, -14, 12, 47, 	12, 14}
			,{-6, -14, 24, 47, 	12, 14}
	};
	
	/**
	 * Shadow frames, one row per size, drawn at ground level without the z lift.
	 */
	private int[][] mo_sh =
	{
		
		{-7, 0-TEMP, 111, 53, 	14, 3}
		,{-6, 0-TEMP, 95, 47, 	12, 3}
		,{-3, 0-TEMP, 68, 29, 	6, 2}
	};
	
	/**
	 * Speech-bubble row of mo_f, or -1 for none.
	 */
	private int sayId = -1;
	public static final int SAY_ID_WO		= 0;
	public static final int SAY_ID_ESCAPE	= 1;
	public static final int SAY_ID_CRY		= 2;
	public static final int SAY_ID_HEART		= 3;
	public static final int SAY_ID_ONPU		= 4;
	public static final int SAY_ID_BICURI	= 5;

	
	private int[][]mo_f =
	{
		{-17, -17, 0, 0, 35, 17}
		,{-17, -17, 35, 0, 35, 17}
		,{-17, -17, 70, 0, 35, 17}
		,{-11, -17, 0, 18, 21, 17}
		,{-11, -17, 21, 18, 21, 17}
		,{-11, -18, 43, 17, 21, 18}
	};
	
	/**
	 * Absolute nowTime after which the bubble is cleared.
	 */
	private long f_waitTime = 0;
	
	/**
	 * First index picks the effect: 0 is the blinking overlay of TARGET_IN_2, 1 a break frame from
	 * the sprite image, 2 and 3 break frames from the gomu option image. The second index is size.
	 */
	private int[][][]mo_other =
	{
			{
				{14, -20, 112, 29, 10, 11}
				,{7, -13, 83, 20, 9, 10}
				,{7, -13, 100, 0, 9, 12}
			}
			,{
				{-15, -17, 27, 33, 35, 23}
				,{-15, -15, 24, 30, 30, 20}
				,{-11, -10, 16, 17, 22, 14}
			}
			,{
				{-25, -25, 33, 0, 49, 51}
				,{-19, -20, 26, 0, 39, 40}
				,{-19, -20, 26, 0, 39, 40}
			}
			,{
				{-29, -27, 82, 0, 58, 55}
				,{-26, -25, 65, 0, 52, 51}
				,{-26, -25, 65, 0, 52, 51}
		}
	};
	
	
	private int[][]noTracePos =
	{
		{22, 62*4}
		,{6, 62*4}
		,{22, 60*4}
		,{6, 60*4}
		,{22, 58*4}
		,{6, 58*4}
		,{22, 56*4}
		,{6, 56*4}
		,{22, 54*4}
	};	
	
	/**
	 * Base step length set by init and restored by TARGET_RUN and STROLL.
	 */
	private int walkSpeed = 0;
	
	/**
	 * Set by setTarget; TARGET_IN and SEE_FACE_2 cast it to MondaiPuchiFactor, so it must be one
	 * for those states.
	 */
	private CharaBaseFactor target = null;

	
	public PuchiFactor(){
	}
	
	/**
	 * Clears the state and target, then sets up the image and size-dependent data; sizes outside 0
	 * to 2 leave w, h, mo and walkSpeed untouched.
	 */
	public void init(int _type, int _size){
		setState(STATE_NON);
		this.type = _type;
		this.size = _size;
		target = null;
				
		if (type == PUCHI_TYPE_BLUE){
			image_puchi = GlobalData.image_puttin_blue;
		}else if (type == PUCHI_TYPE_RED){
			image_puchi = GlobalData.image_puttin_red;
		}else if (type == PUCHI_TYPE_YELLOW){
			image_puchi = GlobalData.image_puttin_yellow;
		}else if (PUCHI_TYPE_COLLECTION_BLUE <= type){
			image_puchi = GlobalData.createPuchiImage(0);
		}
		
		if (this.size == 0){
			this.w = 20;
			this.h = 26;
			this.moveDis = 50;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_L_IMAGE;
			am.setImage(image_puchi);
			am.setAnimeData(GlobalData.puchiAnimeData[0]);
			mo = this.mo_l;
			// Example: size 0 walks at 100 minus random(40) units per tick.
			walkSpeed = moveDis*2-GlobalData.random(40);
			
		}else if (this.size == 1){
			this.w = 18;
			this.h = 24;
			this.moveDis = 35;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_M_IMAGE;
			am.setImage(image_puchi);
			am.setAnimeData(GlobalData.puchiAnimeData[1]);
			mo = this.mo_m;
			walkSpeed = moveDis*2-GlobalData.random(30);
			
		}else if (this.size == 2){
			this.w = 12;
			this.h = 12;
			this.moveDis = 25;
			gomuOption_imageId = ImageConfig.GOMU_OPTION_M_IMAGE;
			am.setImage(image_puchi);
			am.setAnimeData(GlobalData.puchiAnimeData[2]);
			mo = this.mo_s;
			walkSpeed = moveDis*2-GlobalData.random(20);
		}
		
		
		this.move = this.walkSpeed;
		setLevel(80, LIST_PAINT);
		setLevel(LIST_LEVEL_0, LIST_EXE);
		
		
		
	}
	
	/**
	 * Per-tick update: runs the current state, then advances the local animation, then expires the
	 * speech bubble; any exception is recorded in GlobalData.error instead of propagating.
	 */
	public void mainProcess(int key, int keyState){
		
		try{
			if (state == STATE_NON) return;
			
			if (state == STATE_TARGET_RUN){
				// While puchiPosFlag is 0 the sprite follows its option slot; any other value
				// switches it to STATE_STROLL.
				if (GlobalData.puchiPosFlag==0){
					// These coordinates are used as returned, unlike the hb_y ones in STROLL,
					// which are shifted left by four.
					this.targetX = GlobalData.gf.getOptionX(index);
					this.targetY = GlobalData.gf.getOptionY(index);
					
					// The animation is reset only when its id changes; calling setAnimeId every
					// tick would zero aniIndex and freeze the cycle on its first frame.
					if (targetMove() == 0){
						if (flipFlagY){
							if (this.getAnimeId() != ANIME_ID_WALK_BACK){
								this.setAnimeId(ANIME_ID_WALK_BACK, 0);
							}
						}else{
							if (this.getAnimeId() != ANIME_ID_WALK){
								this.setAnimeId(ANIME_ID_WALK, 0);
							}
						}
					}else{
						if (this.getAnimeId() != ANIME_ID_NORMAL){
							this.setAnimeId(ANIME_ID_NORMAL, 0);
						}	
					}
					
				}else{
					setState(STATE_STROLL);
				}
				// The paint level is the pixel row, clamped at 0 while y is negative.
				if (y<0){
					setLevel(0, LIST_PAINT);
				}else{
					setLevel(y>>4, LIST_PAINT);
				}
					
				
			}else if (state == STATE_TARGET_IN_1){
				// Aims at the centre of the target's box.
				this.targetX = target.getX2()+target.getWidth2()/2;
				this.targetY = target.getY2()+target.getHeight2()/2;
				if (targetMove() != 0){
					targetD = 0;
					setState(STATE_TARGET_IN);
				}
				setLevel(y>>4, LIST_PAINT);
				
			}else if (state == STATE_TARGET_IN_2){
				this.targetX = target.getX2()+target.getWidth2()/2;
				this.targetY = target.getY2()+target.getHeight2()/2;
				if (targetMove() != 0){
					targetD = 0;
					setState(STATE_TARGET_IN);
				}
				setLevel(y>>4, LIST_PAINT);
				
			}else if (state == STATE_TARGET_IN){
				// Waits for am to finish the entry animation, hides the sprite and tells the
				// target, then deletes itself after five more ticks.
				if (animeCounter == 0){
					if (am.getState() == AnimeManager.ANIME_STATE_END){
						animeCounter = 1;
						this.setAnimeId(ANIME_ID_NON, 0);
						
						((MondaiPuchiFactor)this.target).setPuchiFlag(0);
						((MondaiPuchiFactor)this.target).setAnime(1);
					}
				}else{
					animeCounter++;
					
					if (5 < animeCounter){
						setState(STATE_NON);
					}
					
				}
				
			}else if (state == STATE_JUMP_OUT){
				// The first tick only counts, and the end state of the jump played by am is
				// checked from the next tick on.
				if (animeCounter == 0){
					animeCounter++;
				}else if (am.getState() == AnimeManager.ANIME_STATE_END){
					targetD = 3;
					this.setAnimeId(ANIME_ID_NORMAL, 0);
					setState(STATE_TARGET_RUN);
				}else{
					x = x + vx;
					y = y + vy;
				}
				
				// The first four jump frames add h/2 to y before taking the level.
				if (am.getFrame() <= 3){
					setLevel((y+h/2)>>4, LIST_PAINT);
				}else{
					setLevel(y>>4, LIST_PAINT);
				}
					
				
			}else if (state == STATE_TOWER_SET){
				// gf's getX2/getY2 are used as returned.
				this.targetX = GlobalData.gf.getX2(); 
				this.targetY = GlobalData.gf.getY2(); 
				if (targetMove() != 0){
					setState(STATE_TOWER_CREATE);
				}
				
			}else if (state == STATE_TOWER_CREATE){
				// Example: pixel y 100 and pixel z 50 give level 100 - 5 + 10 = 105.
				setLevel((y>>4)-(z>>4)/10+10, LIST_PAINT);
				
			}else if (state == STATE_TOWER_WAIT){
				setLevel((y>>4)-(z>>4)/10+10, LIST_PAINT);
				
			}else if (state == STATE_TOWER_BREAK){
				// Sound on tick 0, paintProcess draws ticks 0 to 3, and tick 4 deletes the sprite.
				if (this.animeCounter == 0){
					GlobalData.playSe2(SoundConfig.PCM_PUCHI_1 + GlobalData.puchiSoundId);
				}
				if (animeCounter == 4){
					setState(STATE_NON);
				}
				animeCounter++;
				
			}else if (state == STATE_ESCAPE){
				if (am.getState() == AnimeManager.ANIME_STATE_END){
					setState(STATE_ESCAPE_2);	
				}
			}else if (state == STATE_ESCAPE_2){
				// setEscape has already placed the target outside the 0 to 240 square.
				if (targetMove() != 0){
					setState(STATE_NON);
					setDelete();
				}
			}else if (state == STATE_GO_HOME){
				if (targetMove() != 0){
					setState(STATE_NON);
					setDelete();
				}
			}else if (state == STATE_SEE_FACE){	
				// Cycle: FACE_OUT is swapped for FACE_IN when the wait ends, and a finished
				// FACE_IN spends one reveal and hides the sprite for 2000 plus random(3000). The
				// next timeout shows FACE_OUT again, until faceCounter reaches 0.
				if (this.getWaitTime() ){
					if (getAnimeId() == ANIME_ID_FACE_OUT){
						setAnimeId(ANIME_ID_FACE_IN, 1);
					}else if (getAnimeId() == ANIME_ID_NON){
						setWaitTime(faceTime);
						setAnimeId(ANIME_ID_FACE_OUT, 1);
					}else if (aniEnd){
						faceCounter--;
						if (faceCounter > 0){
							setWaitTime(2000+GlobalData.random(3000));
							setAnimeId(ANIME_ID_NON, 1);
						}else{
							setState(STATE_NON);
						}
					}
					
				}
					
			}else if (state == STATE_SEE_FACE_2){
				if (am.getState() == AnimeManager.ANIME_STATE_END){
					((MondaiPuchiFactor)this.target).setPuchiFlag(0);
					((MondaiPuchiFactor)this.target).setAnime(1);
					setState(STATE_NON);
				}else if (am.getFrame() == 5){
					am.setWaitTime(0);
				}
				animeCounter++;
				
			}else if (state == STATE_JUMP_OUT_2){
				// The local JUMP_FIRE frames play once, then the am jump takes over and moves the
				// sprite.
				if (getAnimeId() == ANIME_ID_JUMP_FIRE){
					if (ani[aniId].length-1 == aniIndex){
						setAnimeId(ANIME_ID_JUMP, 1);
					}
				}else{
					if (am.getState() == AnimeManager.ANIME_STATE_END){
						// From its own position, so setEscape takes its zero-offset branch and
						// heads for the nearer edge.
						setEscape(STATE_ATTACK_CRY);
					}else{
						x = x + vx;
						y = y + vy;
					}
					
					if (am.getFrame() <= 3){
						setLevel((y+h/2)>>4, LIST_PAINT);
					}else{
						setLevel(y>>4, LIST_PAINT);
					}
				}
				
			}else if (state == STATE_ATTACK_CRY){
				if (targetMove() != 0){
					setState(STATE_NON);
					setDelete();
				}
			}else if (state == STATE_STROLL){
				
				if (GlobalData.puchiPosFlag==0){
					setState(STATE_TARGET_RUN);
				}else{
					targetX = GlobalData.hb_y.getPuchiX(this.index);
					targetY = GlobalData.hb_y.getPuchiY(this.index);
					targetX = (targetX<<4);
					targetY = (targetY<<4);
					
					
					if (targetMove() == 0){
						if (flipFlagY){
							if (getAnimeId() != ANIME_ID_WALK_BACK){
								this.setAnimeId(ANIME_ID_WALK_BACK, 0);
							}
						}else{
							if (getAnimeId() != ANIME_ID_WALK){
								this.setAnimeId(ANIME_ID_WALK, 0);
							}
						}
					}else{
						// A DANCE started by another caller is kept while idle.
						if ((getAnimeId() != ANIME_ID_NORMAL) && (getAnimeId() != ANIME_ID_DANCE)){
							this.setAnimeId(ANIME_ID_NORMAL, 0);
						}
					}
				}
				setLevel(y>>4, LIST_PAINT);
				
			}else if (state == STATE_COLLECTION_WALK){					
				// Slot grid of three columns, 70 by 28 pixels; puchiSound 4 gives column 1, row 1,
				// so pixel target (98, 89).
				targetX = (18+(70*(GlobalData.puchiSound%3))+10)<<4;
				targetY = (79+(28*(GlobalData.puchiSound/3))-28+10)<<4;
				
				// faceCounter is +1 when the target is left of the sprite.
				if (targetX < x){
					faceCounter = 1;
				}else{
					faceCounter = -1;
				}
				
				
				
				// For the selected slot, the target moves 24 pixels (384>>4) toward the sprite's
				// side, so it stops short of the slot.
				if (GlobalData.puchiSound == GlobalData.collectionSelect){
					if (GlobalData.gf2.getState() == GomuFactor.STATE_COLLECTION_STOP){
						targetX += 384*faceCounter;
					}
				}
				
				if (targetMove() == 0){
					if (flipFlagY){
						if (getAnimeId() != ANIME_ID_WALK_BACK){
							this.setAnimeId(ANIME_ID_WALK_BACK, 0);
						}
					}else{
						if (getAnimeId() != ANIME_ID_WALK){
							this.setAnimeId(ANIME_ID_WALK, 0);
						}
					}
				}else{
					// Restores the normal pace after the 250 set by COLLECTION_BREAK.
					move = 100;
					if (getAnimeId() != ANIME_ID_NORMAL){
						this.setAnimeId(ANIME_ID_NORMAL, 0);
					}
				}
				setLevel(y>>4, LIST_PAINT);
				
			}else if (state == STATE_COLLECTION_BREAK){
				if (animeCounter == 0){
					GlobalData.playSe2(SoundConfig.PCM_PUCHI_1+GlobalData.puchiSoundId);
				}
				if (animeCounter == 4){
					// Tick 4 swaps to the next colour: blue to red, red to yellow, anything else
					// to blue.
					if (type == PUCHI_TYPE_COLLECTION_BLUE){
						image_puchi = GlobalData.createPuchiImage(1);
						type = PUCHI_TYPE_COLLECTION_RED;
					}else if (type == PUCHI_TYPE_COLLECTION_RED){
						image_puchi = GlobalData.createPuchiImage(2);
						type = PUCHI_TYPE_COLLECTION_YELLOW;
					}else{
						image_puchi = GlobalData.createPuchiImage(0);
						type = PUCHI_TYPE_COLLECTION_BLUE;
					}
					
					// Re-enters from the nearer off-screen side: pixel x above 130 restarts at
					// 240, otherwise at -20.
					if (130 < (x>>4)){
						setXY(240, (y>>4));
					}else{
						setXY(-20, (y>>4));
					}
					setState(STATE_COLLECTION_WALK);
					// Must follow setState, which sets move to 100.
					move = 250;
				}
				animeCounter++;
				
			}else if (state == STATE_TITLE_WALK){
				// On arrival the walk restarts from 360 plus random(120) on a new random row.
				if (targetMove() != 0){
					move = 100 + GlobalData.random(50);
					
					int ty =  170 + GlobalData.random(60);
					setXY(360 + GlobalData.random(120), ty);
					setTarget(-20, ty, 0);
				}
				setLevel(y>>4, LIST_PAINT);
			}

			
			// Ids played by am are stepped by am.process; local ids step by time until aniEnd is
			// set.
			if (aniId != -1){
				if (aniEdge2Flag){
					am.process();
				}else if (aniEnd == false){
					if (waitFrame <= 0){
						waitFrame = animeFrame;
						
						// Trace for loopCount 3: the first pass end lowers it to 2 and restarts;
						// the second lowers it to 1 and sets aniEnd, leaving the last frame shown.
						if (ani[aniId].length-1 == aniIndex){
							if (1 < loopCount){
								loopCount--;
							}
							if (loopCount == 1){
								aniEnd = true;
							}else{
								aniIndex = 0;								
							}
						}else{
							aniIndex++;
						}
					}else{
						waitFrame = (int)(waitFrame-(GlobalData.nowTime-GlobalData.beforTime));
					}
				}
			}
			// Expiry is checked against absolute time, so a bubble lasts its duration however many
			// ticks pass.
			if (sayId >= 0){
				if (f_waitTime < GlobalData.nowTime){
					sayId = -1;
				}
			}
			
			
		}catch(Exception e){
			GlobalData.error = new StringBuffer("PuchiFactor:doProcess[ ").append(state).append(" ][ ").append(GlobalData.cursorX).append(" ] Error = ").append(e).toString();
		}
	}
	
	/**
	 * Draws by state. Tower states draw a plain w×h block lifted by z, break states draw the
	 * mo_other frames by tick, am ids draw through am, and the rest use drawPuchi. Any bubble goes
	 * on top.
	 */
	public void paintProcess(Graphics g){
		if (state == STATE_NON) return;
		if (state == STATE_TOWER_CREATE ||
				state == STATE_TOWER_WAIT){
			// The block is the image's top-left w×h region, drawn with three quarters of h above
			// the pixel row.
			GmodeGraphicsUtil.drawImage(g, image_puchi, (x>>4)-w/2, (y>>4)-(h*3/4)-(z>>4), 0, 0, w, h);
		}else if (state == STATE_TARGET_IN_1){
			drawPuchi(g);
		}else if (state == STATE_TARGET_IN_2){
			if (flipFlagX){
				// Visible while animeCount/2 is even: counts 0, 1, 4, 5 draw and 2, 3, 6, 7 do
				// not.
				if (((GlobalData.animeCount/2)%2) == 0){
					GmodeGraphicsUtil.drawImage(g, image_puchi, (x>>4)-mo_other[0][size][0]-mo_other[0][size][4]/2, (y>>4)+mo_other[0][size][1], mo_other[0][size][2], mo_other[0][size][3], mo_other[0][size][4], mo_other[0][size][5], 1);
				}
			}else{
				if (((GlobalData.animeCount/2)%2) == 0){
					GmodeGraphicsUtil.drawImage(g, image_puchi, (x>>4)+mo_other[0][size][0]-mo_other[0][size][4]/2, (y>>4)+mo_other[0][size][1], mo_other[0][size][2], mo_other[0][size][3], mo_other[0][size][4], mo_other[0][size][5]);
				}
			}
			drawPuchi(g);
			
		}else if (state == STATE_TOWER_BREAK ||
				state == STATE_COLLECTION_BREAK){
			// Ticks 0 and 1 draw the break frame from the sprite image; ticks 2 and 3 draw larger
			// frames from the gomu option image.
			if (animeCounter <= 1){
				GmodeGraphicsUtil.drawImage(g, image_puchi, (x>>4)+mo_other[1][size][0], (y>>4)-(z>>4)+mo_other[1][size][1], mo_other[1][size][2], mo_other[1][size][3], mo_other[1][size][4], mo_other[1][size][5]);
			}
			if (animeCounter == 2){
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[this.gomuOption_imageId], (x>>4)+mo_other[2][size][0], (y>>4)-(z>>4)+mo_other[2][size][1], mo_other[2][size][2], mo_other[2][size][3], mo_other[2][size][4], mo_other[2][size][5]);
			}else if (animeCounter == 3){
				GmodeGraphicsUtil.drawImage(g, GlobalData.image[this.gomuOption_imageId], (x>>4)+mo_other[3][size][0], (y>>4)-(z>>4)+mo_other[3][size][1], mo_other[3][size][2], mo_other[3][size][3], mo_other[3][size][4], mo_other[3][size][5]);
			}
			
		}else if (this.aniEdge2Flag){
			this.am.setFlip(flipFlagX);
			this.am.draw(g, (x>>4), (y>>4));
		}else{
			drawPuchi(g);
		}
		
		// The bubble is placed h pixels above the row and is not lifted by z.
		if (sayId >= 0){
			GmodeGraphicsUtil.drawImage(g, GlobalData.image[ImageConfig.PUTI_HUKIDASHI_IMAGE], (x>>4)+mo_f[sayId][0], (y>>4)-h+mo_f[sayId][1], mo_f[sayId][2], mo_f[sayId][3], mo_f[sayId][4], mo_f[sayId][5]);
		}
	}

	/**
	 * Applies entry settings for a state. It always zeroes animeFrame and clears the bubble, and
	 * each branch sets the speed, stop distance, animation or paint levels that the state's
	 * mainProcess branch expects.
	 */
	public void setState(int _state){
		state = _state;
		this.animeFrame = 0;
		this.sayId = -1;
		
		if (state == STATE_NON){
			setDelete();
			
		}else if (state == STATE_TARGET_RUN){
			this.move = walkSpeed;
			this.targetD = 5;
			
		}else if (state == STATE_TARGET_IN_1){
			this.move = 150;
			this.targetD = 0;
			setAnimeId(ANIME_ID_WALK, 0);
			
		}else if (state == STATE_TARGET_IN_2){
			this.move = 100;
			this.targetD = 0;
			setAnimeId(ANIME_ID_WALK, 0);
			
		}else if (state == STATE_TARGET_IN){
			setAnimeId(ANIME_ID_PUCHI_IN, 1);
			((MondaiPuchiFactor)this.target).setPuchiFlag(6);
			
			// The sound goes on the first channel whose counter is 0; if both are nonzero, none
			// plays.
			if (GlobalData.puchiInCounter_1 == 0){
				GlobalData.playSe(SoundConfig.SE_GAMESTART_IN);
				GlobalData.puchiInCounter_1 = 2;
			}else if (GlobalData.puchiInCounter_2 == 0){
				GlobalData.playSe2(SoundConfig.SE_GAMESTART_IN);
				GlobalData.puchiInCounter_2 = 2;
			}
			
		}else if (state == STATE_JUMP_OUT){
			setAnimeId(ANIME_ID_NON, 0);
			setAnimeId(ANIME_ID_JUMP, 1);
			// A negative random value is pushed down by 30 and any other up by 30, so -12 gives
			// -42 and 20 gives 50.
			vx = GlobalData.random(60);
			vy = GlobalData.random(40);
			
			if (vx <0){
				vx -= 30;
			}else{
				vx += 30;
			}
			z = 0;
			flipFlagX = false;
			setLevel(240, LIST_PAINT);
			setLevel(LIST_LEVEL_0, LIST_EXE);
			animeCounter = 0;
			
			
		}else if (state == STATE_TOWER_SET){
			this.move = 250;
			this.targetD = 0;
			this.z = 0;
			
		}else if (state == STATE_TOWER_BREAK){
			animeCounter = 0;
			
		}else if (state == STATE_ESCAPE){
			setAnimeId(ANIME_ID_ODOROKI, 3);
			
		}else if (state == STATE_ESCAPE_2){
			this.move = 200;
			setAnimeId(ANIME_ID_ODOROKIRUN, 0);
			
		}else if (state == STATE_GO_HOME){
			this.move = 200;
			setAnimeId(ANIME_ID_WALK, 0);
		}else if (state == STATE_SEE_FACE){
			flipFlagX = false;
			setWaitTime(faceTime);
			setAnimeId(ANIME_ID_FACE_OUT, 1);
			setLevel(3, LIST_PAINT);
			setLevel(LIST_LEVEL_0, LIST_EXE);
		}else if (state == STATE_SEE_FACE_2){
			animeCounter = 0;
			flipFlagX = false;
			setAnimeId(ANIME_ID_TIRARI_2, 1);
			((MondaiPuchiFactor)this.target).setPuchiFlag(6);
			setLevel(y>>4, LIST_PAINT);
			setLevel(LIST_LEVEL_0, LIST_EXE);
			
		}else if (state == STATE_STROLL){
			this.move = walkSpeed;
			this.targetD = 0;
			setAnimeId(ANIME_ID_NORMAL, 0);
			// Random stroll point kept at non-negative pixels, then shifted to fixed-point.
			targetX = 0+Math.abs(GlobalData.random(32));
			targetY = 60+Math.abs(GlobalData.random(140));
			targetX = (targetX<<4);
			targetY = (targetY<<4);
			
		}else if (state == STATE_JUMP_OUT_2){
			setAnimeId(ANIME_ID_NON, 0);
			setAnimeId(ANIME_ID_JUMP_FIRE, 1);
			vx = GlobalData.random(60);
			vy = GlobalData.random(40);
			
			if (vx <0){
				vx -= 30;
			}else{
				vx += 30;
			}
			z = 0;
			flipFlagX = false;
			setLevel(240, LIST_PAINT);
			setLevel(LIST_LEVEL_0, LIST_EXE);
			
		}else if (state == STATE_ATTACK_CRY){
			this.move = 200;
			setAnimeId(ANIME_ID_WALK, 0);
			
		}else if (state == this.STATE_COLLECTION_WALK){
			this.move = 100;
			this.targetD = 0;
			faceCounter = 1;
			setLevel(y>>4, LIST_PAINT);
			setLevel(LIST_LEVEL_0, LIST_EXE);
			
			
		}else if (state == STATE_COLLECTION_BREAK){
			animeCounter = 0;
			
		}else if (state == STATE_TITLE_WALK){
			setAnimeId(ANIME_ID_WALK, 0);
			// Set after setAnimeId, which zeroes animeFrame for WALK; the first frame still
			// advances at once because waitFrame was already loaded with 0.
			animeFrame = 50;
			
			move = 100 + GlobalData.random(50);
			
			int ty =  170 + GlobalData.random(60);
			setXY(360 + GlobalData.random(120), ty);
			setTarget(-20, ty, 0);
		}
	}
	
	public int getState(){
		return state;
	}
	
	/**
	 * Also aims the inherited three-argument setTarget at the target's getX/getY.
	 */
	public void setTarget(CharaBaseFactor _target){
		this.target = _target;
		setTarget(target.getX(),target.getY(), 0);
	}
	
	public void setIndex(int _index){
		index = _index;
	}
	
	/**
	 * Moves one step of length move toward targetX/targetY. It returns 0 while farther than
	 * move+targetD, 1 after snapping onto the target when targetD is 0, and 2 when within range
	 * but targetD is nonzero, without moving.
	 */
	public int targetMove(){
		int tempX = 0;
		int tempY = 0;
		int disX = 0;
		int disY = 0;
		
		if (x < targetX){
			tempX = targetX-x;
			disX = move;
		}else{
			tempX = x-targetX;
			disX = -move;
		}
		if (y < targetY){
			tempY = targetY-y;
			disY = move;
		}else{
			tempY = y-targetY;
			disY = -move;
		}
		
		// tempX and tempY are non-negative, so the angle falls in the first quadrant and the
		// direction signs come from disX/disY.
		int kyori = UtilMath.getSqrt((tempX*tempX)+(tempY*tempY));
		// Example: move 100 and targetD 5 stop at 105 units; with 104 left the call returns 2 and
		// no step is taken.
		if (this.move+this.targetD < kyori){
			int kakudo = UtilMath.getAtan(tempY, tempX);
			// Each axis is the signed move times the getCos/getSin value divided by 4096.
			disX = disX*UtilMath.getCos(kakudo)/4096;
			disY = disY*UtilMath.getSin(kakudo)/4096;
			
			if (disX <= 0){
				flipFlagX = false;
			}else{
				flipFlagX = true;
			}
			
			// disY <= 0 means moving up or level.
			if (disY <= 0 && Math.abs(disX) < Math.abs(disY)){
				flipFlagY = true;
			}else{
				flipFlagY = false;
			}
			
			
				
			x += disX;
			y += disY;
			
			return 0;
		}else{
			if (targetD == 0){
				x = targetX;
				y = targetY;
				return 1;
			}else{
				return 2;
			}
		}
	}
	
	public int getAnimeId(){
		return aniId;
	}
	
	/**
	 * Restarts the animation from its first entry. Each id gets a local frame time, or an am wait
	 * time together with aniEdge2Flag; ids not listed keep the animeFrame already set.
	 */
	public void setAnimeId(int _aniId, int _loopCount){
		aniId = _aniId;
		aniIndex = 0;
		loopCount = _loopCount;
		aniX = 0;
		aniY = 0;
		aniEnd = false;
		aniEdge2Flag = false;
		if (aniId == ANIME_ID_NORMAL){
			animeFrame = 300;
		}else if (aniId == ANIME_ID_WALK){
			animeFrame = 0;
		}else if (aniId == ANIME_ID_JUMP){
			am.setWaitTime(0);
			aniEdge2Flag = true;
		}else if (aniId == ANIME_ID_WAIT_2){
			am.setWaitTime(0);
			aniEdge2Flag = true;
		}else if (aniId == ANIME_ID_CRY){
			am.setWaitTime(0);
			aniEdge2Flag = true;
		}else if (aniId == ANIME_ID_WALKCRY){
			am.setWaitTime(0);
			aniEdge2Flag = true;
		}else if (aniId == ANIME_ID_PUCHI_IN){
			am.setWaitTime(0);
			aniEdge2Flag = true;
		}else if (aniId == ANIME_ID_ODOROKI){
			am.setWaitTime(200);
			aniEdge2Flag = true;
		}else if (aniId == ANIME_ID_ODOROKIRUN){
			am.setWaitTime(0);
			aniEdge2Flag = true;
		}else if (aniId == ANIME_ID_KOKE){
			am.setWaitTime(0);
			aniEdge2Flag = true;
		}else if (aniId == ANIME_ID_TIRARI_1){
			am.setWaitTime(0);
			aniEdge2Flag = true;
		}else if (aniId == ANIME_ID_TIRARI_2){
			am.setWaitTime(200);
			aniEdge2Flag = true;
		}else if (aniId == ANIME_ID_WALK_BACK){
			animeFrame = 0;
		}else if (aniId == ANIME_ID_FACE_OUT){
			animeFrame = 200;
		}else if (aniId == ANIME_ID_FACE_IN){
			animeFrame = 50;
		}else if (aniId == ANIME_ID_JUMP_FIRE){	
			animeFrame = 0;
		}else if (aniId == ANIME_ID_DANCE){	
			animeFrame = 200;
		}
		
		if (aniEdge2Flag){
			am.play(_aniId, _loopCount);
		}
		// Loads the countdown, so a local animation first advances after animeFrame has passed, or
		// on the next tick when it is 0.
		waitFrame = animeFrame;
		
	}
	
	/**
	 * Draws the shadow at ground level, then the body frame lifted by z. id first holds the shadow
	 * row, then the mo row; mirrored drawing subtracts aniX and adds a flip argument.
	 */
	public void drawPuchi(Graphics g){
		int id = 0;
		
		if (aniId < 0) return;
		if (ani[aniId][aniIndex] < 0) return;
		
		if (ani_s[aniId][aniIndex] == 0){
			id = size;
		}else if (ani_s[aniId][aniIndex] == 1){
			id = -1;
		}else if (ani_s[aniId][aniIndex] == 2){
			// Value 2 is treated like 0.
			id = size;
		}
		
		
		if (flipFlagX){
			if (0<= id){
				GmodeGraphicsUtil.drawImage(g, image_puchi, (x>>4)+mo_sh[id][0]-aniX, (y>>4)+mo_sh[id][1]+aniY, mo_sh[id][2], mo_sh[id][3], mo_sh[id][4], mo_sh[id][5]);
			}
			id = ani[aniId][aniIndex];
			GmodeGraphicsUtil.drawImage(g, image_puchi, (x>>4)+mo[id][0]-aniX, (y>>4)-(z>>4)+mo[id][1]+aniY, mo[id][2], mo[id][3], mo[id][4], mo[id][5], 1);
		}else{
			if (0 <= id){
				GmodeGraphicsUtil.drawImage(g, image_puchi, (x>>4)+mo_sh[id][0]+aniX, (y>>4)+mo_sh[id][1]+aniY, mo_sh[id][2], mo_sh[id][3], mo_sh[id][4], mo_sh[id][5]);
			}
			id = ani[aniId][aniIndex];
			GmodeGraphicsUtil.drawImage(g, image_puchi, (x>>4)+mo[id][0]+aniX, (y>>4)-(z>>4)+mo[id][1]+aniY, mo[id][2], mo[id][3], mo[id][4], mo[id][5]);
		}
		
	}
		
	/**
	 * Takes pixels: addZ(3) adds 48 to z, and getZ shifts back.
	 */
	public void addZ(int _z){
		z += (_z<<4);
	}
	
	public int getZ(){
		return (z>>4);
	}
	
	public void setEscape(int _state){
		setEscape(_state, this.getX(), this.getY());
	}
	
	/**
	 * Sends the sprite in the direction from (_x, _y) to its own position until it leaves the 0 to
	 * 240 square, then enters _state. getX/getY must use the same units as _x and _y.
	 */
	public void setEscape(int _state, int _x, int _y){
		int tempX = this.getX()-_x;
		int tempY = this.getY()-_y;
		// A zero offset would never leave the square, so it becomes ±50 on each axis toward the
		// nearer edge.
		if (tempX == 0 && tempY == 0){
			if (_x < 120){
				tempX = -50;
			}else{
				tempX = 50;
			}
			if (_y < 120){
				tempY = -50;
			}else{
				tempY = 50;
			}
		}
		targetX = _x;
		targetY = _y;
		// Example: own position (100, 200) and point (130, 180) step by (-30, 20) to (10, 260). A
		// point already outside the square is used as is.
		while (0 <= targetX && 240 >= targetX && 0 <= targetY && 240 >= targetY){
			targetX += tempX;
			targetY += tempY;
		}
		targetX = (targetX<<4);
		targetY = (targetY<<4);
		
		setState(_state);	
	}
	
	public int getType(){
		return type;
	}
	
	/**
	 * The bubble shows until nowTime passes now plus _waitTime; _id indexes mo_f, rows 0 to 5.
	 */
	public void setSay(int _id, int _waitTime){
		f_waitTime = GlobalData.nowTime+_waitTime;
		sayId = _id;
	}
	
	public void setFaceCounter(int _counter){
		faceCounter = _counter;
	}
	public void setFaceTime(int _time){
		faceTime = _time;
	}
}
