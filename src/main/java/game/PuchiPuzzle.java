/*
 * Starts the application. onStart reads the launch parameters by index, builds one download URL
 * per resource and passes everything, with a new MainScreen, to a CertifyCanvas that it activates.
 * onResume only raises a flag that MainScreen.doProcess consumes on its next frame to replay the
 * BGM. onDestroy does nothing.
 */
package game;

import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;
import pridelix.petitcatalog.CertifyCanvas;

/** アプリ・クラス・ファイル。
　　アプリケーション本体の開始/終了の制御を行う。
 */
public class PuchiPuzzle extends GmApplication
{

	/** 認証 ON/OFFフラグ パラメータ index */
	public static final int APPPARAM_IDX_VERIFY		= 0;
	/** サーバURL *  パラメータ index */
	public static final int APPPARAM_IDX_URL		= 1;
	/** G-MODEコード *  パラメータ index */
	public static final int APPPARAM_IDX_CARCD		= 2;
	/** シリーズコード *  パラメータ index */
	public static final int APPPARAM_IDX_SERIES		= 3;
	/** 言語 *  パラメータ index */
	public static final int APPPARAM_IDX_LANG		= 4;
	/** 文字のコード *  パラメータ index */
	public static final int APPPARAM_IDX_MOJI		= 5;
	/** 画像フォーマット *  パラメータ index */
	public static final int APPPARAM_IDX_IMAGE_FORMAT	= 6;
	/** 音声フォーマット *  パラメータ index */
	public static final int APPPARAM_IDX_SOUND_FORMAT= 7;
	/** プログラム・メジャー・バージョン *  パラメータ index */
	public static final int APPPARAM_IDX_MAJ_VERSION= 8;
	/** プログラム・マイナー・バージョン *  パラメータ index */
	public static final int APPPARAM_IDX_MAI_VERSION= 9;
	/** カタログのページ数の最大値 *  パラメータ index */
	public static final int APPPARAM_IDX_CATALOG_PAGEMAX= 10;

	/** リソース名 *  パラメータ index */
	public static final int APPPARAM_IDX_RES_NAME= 11;
	/** リソース数 *  パラメータ index */
	public static final int APPPARAM_IDX_RES_NUM= 12;


	/** register 保存No */
	public static final int REGISTER_SAVE_NUMBER			= 0;
	/** register 保存位置 */
	public static final int REGISTER_SAVE_POSITION			= 1024*5;

	/**
	 * コンストラクタ
	 */
	public PuchiPuzzle()
	{
	}

	/** メイン画面 */
	public MainScreen main = null;

	public GlobalData gData = new GlobalData();


	// 認証を行うか
	public boolean enableVerify = false;

	public String servletUrl = null; 
	public String gmodeCode  = null;
	public String lang       = null; 
	public String carcd      = null;
	public String series     = null;

	public String imageFormat = null;
	public String soundFormat = null;	

	public int programMajorVersion = 0;
	public int programMinorVersion = 0;

	public int maxPages = 0;

	public String baseUrl = null;
	public int resNum = 0;
	
	
	/* (非 Javadoc)
	 * 
	 * アプリケーション本体の開始を制御するメソッド。
	 */
	public void onStart()
	{


		// 認証を行うか
		enableVerify = getAppParam(APPPARAM_IDX_VERIFY).equals("CONNECT_ON"); 

		servletUrl = getAppParam(APPPARAM_IDX_URL);
		// Fields are filled by parameter index, not by name: gmodeCode gets the CARCD parameter
		// and carcd gets the MOJI parameter. CertifyCanvas receives them by position.
		gmodeCode  = getAppParam(APPPARAM_IDX_CARCD);
		lang       = getAppParam(APPPARAM_IDX_LANG); 
		carcd      = getAppParam(APPPARAM_IDX_MOJI);
		imageFormat= getAppParam(APPPARAM_IDX_IMAGE_FORMAT);
		soundFormat= getAppParam(APPPARAM_IDX_SOUND_FORMAT);	
		series     = getAppParam(APPPARAM_IDX_SERIES);

		// Integer.parseInt throws NumberFormatException if any numeric parameter is not a decimal
		// integer, which ends onStart before certification starts.
		programMajorVersion    = Integer.parseInt(getAppParam(APPPARAM_IDX_MAJ_VERSION));
		programMinorVersion = Integer.parseInt(getAppParam(APPPARAM_IDX_MAI_VERSION));

		maxPages = Integer.parseInt(getAppParam(APPPARAM_IDX_CATALOG_PAGEMAX));

		// The resource name is appended to the application's source URL, and each download URL
		// then adds its index.
		baseUrl = getSourceURL() + getAppParam(APPPARAM_IDX_RES_NAME);
		resNum = Integer.parseInt(getAppParam(APPPARAM_IDX_RES_NUM));
		
		// Built here and handed to CertifyCanvas; its setActive, not this constructor, creates the
		// subscreens.
		ScreenComponent mainScreen = new MainScreen(this);

		// リソースのダウンロードURL（baseUrlの後にインデックス）
		String[] urls = new String[resNum];
		// With resNum 3 the URLs are baseUrl + "0", baseUrl + "1" and baseUrl + "2". With resNum 0
		// the array is empty, and a negative resNum throws NegativeArraySizeException at the
		// allocation.
		for (int i = 0; i < resNum; i++) {
			urls[i] = baseUrl + i;
		}
		// 認証を行い、通過したらメイン画面へ
		new CertifyCanvas(this, mainScreen, enableVerify, servletUrl, gmodeCode, series, lang, carcd,
				imageFormat, soundFormat, programMajorVersion, programMinorVersion, maxPages,
				REGISTER_SAVE_NUMBER, REGISTER_SAVE_POSITION, urls).setActive();
	}

	public void onResume()
	{
		GlobalData.resumeFlag = 1;
	}

	/** 終了処理メソッド
	 */
	public void onDestroy()
	{
	}
}
