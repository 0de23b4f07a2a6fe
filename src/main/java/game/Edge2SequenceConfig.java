package game;

/**
*	Edge2用のSE Sequencesetting
*/
public
interface
	Edge2SequenceConfig
	{
	/** 花分解 */
	public static final int CGS_PUCHI_L				= 0 ;
	/** ゴム分解 */
	public static final int CGS_GOMU_HEAL_L			= 1 ;
	}
