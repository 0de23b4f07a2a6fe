package game;

/**
*	Edge2用のSE Groupsetting
*/
public
interface
	Edge2GroupConfig
	{
	/** 花チャージ　L */
	public static final int CGG_PUTTIN_L			= 0 ;
	/** 花チャージ　M */
	public static final int CGG_PUTTIN_M			= 1 ;
	/** 花チャージ　S */
	public static final int CGG_PUTTIN_S			= 2 ;
	/** ゴム分解 */
	public static final int CGG_GOMU_HEAL_L			= 3 ;
	/** ゴム分解（MS） */
	public static final int CGG_GOMU_HEAL_MS		= 4 ;
	}
