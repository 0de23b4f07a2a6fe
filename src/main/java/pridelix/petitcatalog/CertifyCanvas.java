/*
 * Runs a startup sequence that authenticates with a servlet, stores version data in a scratchpad,
 * downloads resource files into it, and then activates the next screen. doProcess runs one step
 * for the current value of processPhase each time it is called, and starts a background thread for
 * each network stage. That thread's run loop passes this object to the HTTP connector, and getUrl,
 * getRequestMethod, writeRequest, readResponse and connectError move processPhase forward. The
 * scratchpad block at writingStartPosition holds 13 bytes of version data (offset 0), then a
 * 2-byte file count and a 4-byte total size (offset 13), then the file bodies from offset 19.
 */
package pridelix.petitcatalog;

import com.nttdocomo.ui.Graphics;

import gmode.appbase.module.ProgressBar;
import gmode.appbase.screen.AbortCanvas;
import gmode.framework.FixedText;
import gmode.framework.GmApplication;
import gmode.framework.core.ScreenComponent;
import gmode.framework.io.ScratchpadConnection;
import gmode.framework.net.HttpConnector;
import gmode.framework.net.HttpServiceClient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;

/**
 * 認証用画面．<br>
 */
public final class CertifyCanvas extends ScreenComponent implements HttpServiceClient, Runnable {

	/** ユーザID． */
	private static final int USER_ID = 0;

	/** 次画面． */
	private final ScreenComponent nextScreen;

	/** カタログデータ． */
	private CatalogPlayer catalogPlayer;

	/** ネットワーク接続可否フラグ */
	private final boolean connectEnabled;

	/** Fixed URL. */
	private final String servletUrl;
	
	/** コンテンツが含まれるGmodeコード */
	private final String gmodeCode;

	/** モデルシリーズコード */
	private final String modelSeriesCode;
	/** 言語コード */
	private final String languageCode;
	/** 文字コード */
	private final String characterCode;
	
	/**
	 * Sent as a UTF string in the authentication request, right after the language code.
	 */
	private final String imageFormat;
	
	/**
	 * Sent as a UTF string in the authentication request, right after the image format.
	 */
	private final String soundFormat;

	/** 最大ページ */
	private final int maxPages;
	
	/** プログラムメジャーバージョン */
	private int programMajorVersion;
	
	/** プログラムマイナーバージョン */
	private int programMinorVersion;
	
	/** リソースメジャーバージョン */
	private int resourceMajorVersion;
	
	/** リソースマイナーバージョン */
	private int resourceMinorVersion;

	/** スクラッチパッド番号. */
	private final int writingSPNumber;
	
	/** スクラッチパッドから開始位置 */
	private final int writingStartPosition;
	
	/** リソースファイルダウンロードURL. */
	private final String[] downloadUrls;
	
	/** ダウンロード済リソースファイル数 */
	private int downloadedCounter;
	
	/** ダウンロード済リソースサイズ */
	private int downloadedSize;

	/** HTTPコネクター． */
	private final HttpConnector connector = new HttpConnector();

	/** リクエスト種別(=1:認証，=MAX_VALUE:ファイルダウンロード)． */
	private int requestCommand;

	/** リトライ回数上限． */
	private static final int LIMIT_OF_CONNECTING_RETRY = 3;
	
	/** リトライ回数． */
	private int connectionErrorCounter;

	/** 進行バーのアニメーション速度． */
	private static final int ANIMATION_SPEED = 1;

	/** 進行バーのアニメーションカウンタ． */
	private int animationCounter = 0;

	/** 進行バー． */
	private ProgressBar progressBar;

	/**
	 * 処理ステータス：カタログ描画初期化．<br>
	 */
	private static final int PHASE_CATALOG_INIT = 0x0001;

	/**
	 * 処理ステータス：認証初期化．<br>
	 */
	private static final int PHASE_CERTIFY_INIT = 0x0002;

	/**
	 * 処理ステータス：認証リクエスト中．<br>
	 */
	private static final int PHASE_CERTIFY_CONNECTING = 0x0003;

	/**
	 * 処理ステータス：認証終了．<br>
	 */
	private static final int PHASE_CERTIFY_END = 0x0004;

	/**
	 * 処理ステータス：ダウンロード初期化．<br>
	 */
	private static final int PHASE_DOWNLOAD_INIT = 0x0005;

	/**
	 * 処理ステータス：ダウンロード中．<br>
	 */
	private static final int PHASE_DOWNLOADING = 0x0006;

	/**
	 * 処理ステータス：ダウンロード終了．<br>
	 */
	private static final int PHASE_DOWNLOAD_END = 0x0007;

	/**
	 * 処理ステータス：コネクション接続可．<br>
	 */
	private static final int PHASE_CONNECTION_READY = 0x0008;

	/**
	 * 処理ステータス：コネクションエラー（リトライ選択）．<br>
	 */
	private static final int PHASE_CONNECTION_ERROR = 0x0009;

	/**
	 * 処理ステータス：設定不正（即終了）．<br>
	 */
	private static final int PHASE_CONNECTION_SETTING_ERROR = 0x000a;

	/**
	 * 処理ステータス：処理終了（次画面へ）．<br>
	 */
	private static final int PHASE_PROCESS_END = 0x000b;

	/**
	 * 処理ステータス：リソースファイル検索．<br>
	 */
	private static final int PHASE_DOWNLOAD_START = 0x000c;

	/**
	 * 処理ステータス : 処理の現在のフェーズ．<br>
	 */
	private volatile int processPhase;

	/** ファイル数のバイトサイズ. */
	private static final int SIZE_OF_FILENUM = 2;

	/** ダウンロードバイト数のバイトサイズ. */
	private static final int SIZE_OF_DOWNLOAD_SIZE = 4;

	/** バージョン情報のバイトサイズ. */
	private static final int SIZE_OF_VERSION_DATA = 13;

	/** 管理情報(VERSION)の書き込み位置. */
	private static final int POS_VERSION_DATA = 0;

	/** 管理情報(RESOURCE)の書き込み位置. */
	private static final int POS_RESOURCE_INFO = POS_VERSION_DATA
			+ SIZE_OF_VERSION_DATA;

	/** リソースデータの書き込み位置. */
	private static final int POS_RESOURCE_DATA = POS_RESOURCE_INFO
			+ SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE;
	
	/** ファイル格納領域の位置. */
	public static final int SIZE_OF_CONTROL_DATA = POS_RESOURCE_DATA;

	/**
	 * コンストラクタ．<br>
	 * @param app アプリケーション
	 * @param nextScreen 次画面
	 * @param connectEnabled ネットワーク接続可否フラグ
	 * @param servletUrl Fixed URL
	 * @param gmodeCode Gmodeコード
	 * @param modelSeriesCode モデルシリーズコード
	 * @param languageCode 言語コード
	 * @param characterCode 文字コード
	 * @param imageFormat 画像フォーマット 
	 * @param soundFormat 音声フォーマット 
	 * @param programMajorVersion プログラムメジャーバージョン
	 * @param programMinorVersion プログラムマイナーバージョン
	 * @param maxPages ページ数
	 * @param writingSPNumber スクラッチパッド番号
	 * @param writingStartPosition スタート位置
	 * @param downloadUrls リソースダウンロードURL
	 */
	public CertifyCanvas(
		final GmApplication app,
		final ScreenComponent nextScreen,
		final boolean connectEnabled,
		final String servletUrl,
		final String gmodeCode,
		final String modelSeriesCode,
		final String languageCode,
		final String characterCode,
		final String imageFormat,
		final String soundFormat,
		final int programMajorVersion,
		final int programMinorVersion,
		final int maxPages,
		final int writingSPNumber,
		final int writingStartPosition,
		final String[] downloadUrls
	) {
		super(app);
		this.nextScreen = nextScreen;
		this.connectEnabled = connectEnabled;
		this.servletUrl = servletUrl;
		this.gmodeCode = gmodeCode;
		this.modelSeriesCode = modelSeriesCode;
		this.languageCode = languageCode;
		this.characterCode = characterCode;
		this.imageFormat = imageFormat;
		this.soundFormat = soundFormat;
		this.programMajorVersion = programMajorVersion;
		this.programMinorVersion = programMinorVersion;
		this.maxPages = maxPages;
		this.writingSPNumber = writingSPNumber;
		this.writingStartPosition = writingStartPosition;
		// A null list becomes an empty array, so the length checks below never meet null and no
		// download takes place.
		if (downloadUrls != null) {
			this.downloadUrls = downloadUrls;
		} else {
			this.downloadUrls = new String[]{};
		}

		// Starting in PHASE_CATALOG_INIT makes the first doProcess call load the catalog frame
		// before any network work.
		initCanvas(getWidth(), getHeight());
		setProcessPhase(CertifyCanvas.PHASE_CATALOG_INIT);
	}
	
	/**
	 * Same as the constructor above, except the progress bar is laid out for the given logical
	 * size instead of the canvas size.
	 */
	public CertifyCanvas(final GmApplication app, final ScreenComponent nextScreen, 
		final boolean connectEnabled,
		final String servletUrl, final String gmodeCode, final String modelSeriesCode, 
		final String languageCode, final String characterCode,
		final String imageFormat, final String soundFormat,
		final int programMajorVersion, final int programMinorVersion,
		final int maxPages,
		final int writingSPNumber, final int writingStartPosition, final String[] downloadUrls,
		final int screenWidth, final int screenHeight){
		super(app);
		this.nextScreen = nextScreen;
		this.connectEnabled = connectEnabled;
		this.servletUrl = servletUrl;
		this.gmodeCode = gmodeCode;
		this.modelSeriesCode = modelSeriesCode;
		this.languageCode = languageCode;
		this.characterCode = characterCode;
		this.imageFormat = imageFormat;
		this.soundFormat = soundFormat;
		this.programMajorVersion = programMajorVersion;
		this.programMinorVersion = programMinorVersion;
		this.maxPages = maxPages;
		this.writingSPNumber = writingSPNumber;
		this.writingStartPosition = writingStartPosition;
		if (downloadUrls != null) {
			this.downloadUrls = downloadUrls;
		} else {
			this.downloadUrls = new String[]{};
		}

		initCanvas(screenWidth, screenHeight);
		setProcessPhase(CertifyCanvas.PHASE_CATALOG_INIT);
	}

	/**
	 * 初期化処理．<br>
	 * @param screenWidth 画面幅
	 * @param screenHeight 画面高さ
	 */
	private void initCanvas(final int screenWidth,final int screenHeight) {
		progressBar = new ProgressBar(
				screenWidth,
				screenHeight,
				"認証処理中",
				"(C)G-mode"
		);
		// The bar keeps the logical layout size and is also told the canvas's real size.
		progressBar.setRealScreenSize(getWidth(), getHeight());
	}

	/**
	 * プロセスのフェーズセット．<br>
	 * @param phase プロセスのフェーズ
	 */
	private synchronized void setProcessPhase(final int phase) {
		// Both the UI thread in doProcess and the request thread write the phase, so the setter is
		// synchronized and the field is volatile.
		this.processPhase = phase;
	}

	/**
	 * アクティブセット．<br>
	 */
	public void setActive() {
		getOwnerApplication().setCurrent(this);
		setSoftKeyLabel(null, null);
	}

	/**
	 * フェーズに従った処理．<br>
	 */
	public void doProcess() {
		// Each call runs at most one phase step, except that PHASE_DOWNLOAD_START falls through
		// into PHASE_DOWNLOAD_INIT.
		try {
			switch (processPhase) {
			case PHASE_CATALOG_INIT :
				{
					// カタログ初期化
					final int OFFSET_X = (getWidth() - 240) / 2;
					final int OFFSET_Y = (getHeight() - 240) / 2;
					// Centres a 240x240 catalog area: on a 240x320 screen the offsets are 0 and
					// 40.
					catalogPlayer = new CatalogPlayer(OFFSET_X, OFFSET_Y, getWidth(), getHeight());
					catalogPlayer.loadFrame();
					setProcessPhase(PHASE_CERTIFY_INIT);
				}
				break;

			case PHASE_CERTIFY_CONNECTING :
				// The animation frame cycles through 0 to 9, and onPaint draws it while the
				// request is pending.
				animationCounter = (animationCounter + ANIMATION_SPEED) % 10;
				break;

			case PHASE_CERTIFY_INIT :
				// Without network access, authentication is skipped and only the stored download
				// state is checked.
				if (!connectEnabled) {
					//ネットワーク接続しない場合は最初からダウンロード
					setProcessPhase(PHASE_DOWNLOAD_START);
					break;
				}
				// Reads the 13-byte version block that saveVersionInfo writes: a boolean flag, the
				// program major version and the resource major and minor versions.
				final DataInputStream in = Connector.openDataInputStream(
						ScratchpadConnection.makeOpenURI(
								writingSPNumber,
								writingStartPosition + POS_VERSION_DATA,
								CertifyCanvas.SIZE_OF_VERSION_DATA));
				// A false flag means saveVersionInfo has never run for this block.
				boolean firstBoot = !in.readBoolean();
				final int scratchProgramMajorVersion = in.readInt();
				resourceMajorVersion = in.readInt();
				resourceMinorVersion = in.readInt();
				in.close();
				// On first boot the constructor's program major version is kept. Otherwise the
				// stored one replaces it. Either way, the stored resource versions go into the
				// request.
				if (firstBoot) {
					// プログラムダウンロードした場合，こちらにくる．
					firstBoot = false;
				} else {
					// 通常時は，一度メモリに保存したバージョンを設定する．
					programMajorVersion = scratchProgramMajorVersion;
				}
				// Command 1 selects a POST to servletUrl. PHASE_CONNECTION_READY lets run() switch
				// to PHASE_CERTIFY_CONNECTING on its first pass.
				connectionErrorCounter = 0;
				requestCommand = 1;
				setProcessPhase(PHASE_CONNECTION_READY);
				new Thread(this).start();
				break;

			case PHASE_CERTIFY_END :
				// Persists the versions, including any new resource versions from the response,
				// and sets the flag so the next start is not a first boot.
				saveVersionInfo();
				if(downloadUrls.length > 0){
					setProcessPhase(PHASE_DOWNLOAD_START);
				}else{
					setProcessPhase(PHASE_PROCESS_END);
				}
				getKeyManager().clearKey();
				// If the response loaded pages, the catalog screen is made current and given this
				// canvas. The next phase is already set by then.
				if(catalogPlayer.hasPage()) {
					new CatalogCanvas(getOwnerApplication(), this, catalogPlayer).setActive();
				}
				break;

			case PHASE_DOWNLOAD_START:
				{
					//ダウンロード済みか確認
					final DataInputStream downinfo = Connector.openDataInputStream(
							ScratchpadConnection.makeOpenURI(writingSPNumber,
									writingStartPosition + POS_RESOURCE_INFO, SIZE_OF_FILENUM
											+ SIZE_OF_DOWNLOAD_SIZE));
					// The stored count is read as a signed short and the total byte size as an
					// int, in the order readResponse writes them.
					downloadedCounter = downinfo.readShort();
					downloadedSize = downinfo.readInt();
					downinfo.close();
					
					// If every listed file is recorded as downloaded, downloading is skipped. For
					// example, 3 URLs with a stored count of 3 goes straight to the end.
					if(downloadUrls.length == downloadedCounter){
						//ダウンロード済み
						setProcessPhase(PHASE_PROCESS_END);
						break;
					}else{
						//未ダウンロード
						clearDownloadCount();
						// There is no break here, so PHASE_DOWNLOAD_INIT runs in the same call and
						// re-reads the count and size just zeroed.
						setProcessPhase(PHASE_DOWNLOAD_INIT);
					}
				}
			case PHASE_DOWNLOAD_INIT:
				{
					//ダウンロード済みか確認
					final DataInputStream downinfo = Connector.openDataInputStream(
							ScratchpadConnection.makeOpenURI(writingSPNumber,
									writingStartPosition + POS_RESOURCE_INFO, SIZE_OF_FILENUM
											+ SIZE_OF_DOWNLOAD_SIZE));
					downloadedCounter = downinfo.readShort();
					downloadedSize = downinfo.readInt();
					downinfo.close();
					// A stored count larger than the URL list would index past it, so downloading
					// restarts at the first URL.
					if(downloadUrls.length < downloadedCounter){
						//エラーの場合, ダウンロードファイル数を0にリセットする
						downloadedCounter = 0;
					}
					
					// The retry path from PHASE_CONNECTION_ERROR also enters here, so downloading
					// resumes at the first file whose completion was not saved.
					if(downloadUrls.length == downloadedCounter){
						setProcessPhase(PHASE_PROCESS_END);
					}else{
						progressBar.setLabel("ﾀﾞｳﾝﾛｰﾄﾞ中．．．");
						connectionErrorCounter = 0;
						// Integer.MAX_VALUE selects a GET of downloadUrls[downloadedCounter], one
						// file per request.
						requestCommand = Integer.MAX_VALUE;
						setProcessPhase(PHASE_CONNECTION_READY);
						new Thread(this).start();
					}
					break;
				}

			case PHASE_DOWNLOADING :
				break;

			case PHASE_DOWNLOAD_END :
				// Draws the finished percentage and holds it for half a second before moving on.
				updateScreen();
				try {
					Thread.sleep(500);
				} catch (final Throwable t) {
					// Do nothing.
				}
				setProcessPhase(PHASE_PROCESS_END);
				break;

			case PHASE_CONNECTION_ERROR :
				// Sends the retry back to the initial phase of the request that failed, then shows
				// the retry prompt with this canvas.
				if(requestCommand == 1){
					setProcessPhase(PHASE_CERTIFY_INIT);
				}else if(requestCommand == Integer.MAX_VALUE){
					setProcessPhase(PHASE_DOWNLOAD_INIT);
				}
				new AbortCanvas(getOwnerApplication(), FixedText.HTTP_ERROR_RETRY, this, "ﾘﾄﾗｲ").setActive();
				break;

			case PHASE_CONNECTION_SETTING_ERROR :
				// A setting error offers no retry.
				new AbortCanvas(getOwnerApplication(), FixedText.HTTP_SETTING_ERROR_ABORT).setActive();
				break;

			case PHASE_PROCESS_END :
				nextScreen.setActive();
				break;

			default :
			}

			// A phase step may have activated another screen, so this canvas repaints only while
			// it is still current.
			if (getOwnerApplication().getCurrent() == this) {
				updateScreen();
			}
		} catch (final Throwable t) {
			// Any failure, including a scratchpad read or write error, ends on the abort screen.
			new AbortCanvas(getOwnerApplication(), FixedText.ERROR_ABORT).setActive();
		}
	}

	/**
	 * Makes one request per pass. The loop repeats while the phase is still in progress for the
	 * current command, and readResponse or connectError ends it by setting another phase.
	 */
	public void run() {
		do {
			// Every pass after the first waits one second, whether it retries a failed request or
			// fetches the next file.
			if((processPhase == PHASE_DOWNLOADING && requestCommand == Integer.MAX_VALUE) || 
					(processPhase == PHASE_CERTIFY_CONNECTING && requestCommand == 1)){
				//リクエスト中の場合はコネクション状態を変更しない
				try {
					Thread.sleep(1000);
				} catch (final Throwable t) {
					// Do nothing.
				}
			}else{
				// On the first pass the phase is still PHASE_CONNECTION_READY, so it is moved to
				// the in-progress phase that keeps the loop running.
				if(requestCommand == Integer.MAX_VALUE){
					setProcessPhase(PHASE_DOWNLOADING);
				}else if(requestCommand == 1){
					setProcessPhase(PHASE_CERTIFY_CONNECTING);
				}
			}

			connector.openConnect(this);
		} while(
			(processPhase == PHASE_DOWNLOADING && requestCommand == Integer.MAX_VALUE) || 
			(processPhase == PHASE_CERTIFY_CONNECTING && requestCommand == 1)
			);

	}

	protected void onPaint(final Graphics g) {
		if (processPhase == PHASE_CERTIFY_CONNECTING) {
			progressBar.drawAnimation(g, animationCounter);
		} else if ((processPhase == PHASE_DOWNLOADING || processPhase == PHASE_DOWNLOAD_END)
		&& (downloadUrls.length > 0)) {
			// Shows the share of files completed, not bytes. For example, 2 of 5 files gives 40.
			progressBar.drawPercentage(g, (downloadedCounter * 100) / downloadUrls.length);
		}
	}

//--------------------------------- HTTP Client ---------------------------------

	public String getUrl() {
		// downloadedCounter is the index of the next file, because readResponse increments it
		// after each stored file.
		if(requestCommand == Integer.MAX_VALUE){
			return downloadUrls[downloadedCounter];
		}
		return servletUrl;
	}

	public String getRequestMethod() {
		if(requestCommand == Integer.MAX_VALUE){
			return "GET";
		}
		return "POST";
	}

	public void writeRequest(final DataOutputStream out) throws Exception {
		// The server reads these fields in a fixed order, so fields must not be added or reordered
		// on this side only.
		out.writeInt(1);
		out.writeInt(305419896);
		int encoding = 0;
		// The match is exact and case-sensitive: only "utf-8" gives 1, and every other code gives
		// 0.
		if(characterCode.equals("utf-8")){
			encoding = 1;
		}
		out.writeInt(encoding);
		out.writeUTF(languageCode);
		out.writeUTF(imageFormat);
		out.writeUTF(soundFormat);
		out.writeUTF(gmodeCode);
		out.writeUTF(modelSeriesCode);
		out.writeInt(USER_ID);
		out.writeInt(1);
		out.writeInt(0);
		out.writeInt(maxPages);
		out.writeInt(0);
		out.writeInt(3);
		// The program minor version always comes from the constructor, because the scratchpad does
		// not store it.
		out.writeInt(programMajorVersion);
		out.writeInt(programMinorVersion);
		out.writeInt(resourceMajorVersion);
		out.writeInt(resourceMinorVersion);
	}
	
	/**
	 * The default buffer holds 102400 bytes and is reused for every file body.
	 */
	private byte[] readBuffer = new byte[DEFAULT_READ_BUFFER_SIZE];
	private static final int DEFAULT_READ_BUFFER_SIZE = 1024 * 100;
	
	/**
	 * Replaces the buffer, so later downloads read in chunks of the new size.
	 */
	public void setReadBufferSize(final int size) {
		readBuffer = new byte[size];	
	}

	/**
	 * Handles one response: a download stores one file, and authentication parses the result. Any
	 * non-200 response counts as a failed attempt.
	 */
	public synchronized boolean readResponse(final InputStream in,final int responseCode) throws Exception {
		if (responseCode == 200) {
			if (requestCommand == Integer.MAX_VALUE) {
				//ファイルダウンロード
				DataOutputStream out = null;
				int fileSize = 0;
				// Each file is appended after the files before it. For example, if earlier files
				// total 5000 bytes, this one starts at writingStartPosition + 5019.
				try{
					// スクラッチパッドに保存.
					out = Connector.openDataOutputStream(
							ScratchpadConnection.makeOpenURI(writingSPNumber
									, (writingStartPosition + CertifyCanvas.POS_RESOURCE_DATA + downloadedSize)
										, 0	));
					// Copies the body chunk by chunk until end of stream and counts its bytes for
					// the stored total.
					for (int len = 0; (len = in.read(readBuffer)) != -1; ) {
						out.write(readBuffer, 0, len);
						fileSize += len;
					}
				}finally{
					if(out != null){
						out.close();
						out = null;
					}
				}
				
				
				connectionErrorCounter = 0;
				++downloadedCounter;
				downloadedSize += fileSize;
				
				// The file is added to the count and total size, and they are saved, only after
				// the file body has been fully written, so a retry writes a cut-off file again
				// from its start. A resumed session then continues at the next URL and the next
				// free offset.
				try{
					// ダウンロード状態をスクラッチパッドに保存する！
					out = Connector.openDataOutputStream(
						ScratchpadConnection.makeOpenURI(writingSPNumber
								, (writingStartPosition + CertifyCanvas.POS_RESOURCE_INFO)
								, SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE	));
					out.writeShort(downloadedCounter);
					out.writeInt(downloadedSize);
				}finally{
					if(out != null){
						out.close();
					}
				}
				
				// After the last file the phase becomes PHASE_DOWNLOAD_END, which stops the run
				// loop. Otherwise the loop fetches the next URL.
				if(downloadUrls.length <= downloadedCounter){
					setProcessPhase(PHASE_DOWNLOAD_END);
				}
				return true;
			}else if(requestCommand == 1){
				//リソース情報
				if (parseResponse(in)) {
					// A parsed but invalid response goes to the retry prompt at once, without
					// using the retry count.
					setProcessPhase(PHASE_CERTIFY_END);
					return true;
				} else {
					// 送った情報が異常である．
					setProcessPhase(PHASE_CONNECTION_ERROR);
					return false;
				}
			}
		}
		// Counts a failed attempt: the third one moves to the retry prompt, and until then run()
		// tries again.
		++connectionErrorCounter;
		if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
			setProcessPhase(PHASE_CONNECTION_ERROR);
		}
		return false;
	}

	public void connectError(final Throwable t) {
		// A SecurityException goes to the setting-error screen, with no retry.
		if (t instanceof SecurityException) {
			setProcessPhase(PHASE_CONNECTION_SETTING_ERROR);
		}else if((processPhase == PHASE_DOWNLOADING && requestCommand == Integer.MAX_VALUE) || 
					(processPhase == PHASE_CERTIFY_CONNECTING && requestCommand == 1)){
			// Failures count only while a request of the current kind is in progress.
			++connectionErrorCounter;
			if (connectionErrorCounter >= LIMIT_OF_CONNECTING_RETRY) {
				setProcessPhase(PHASE_CONNECTION_ERROR);
			}
		}
	}

	/**
	 * サーバからのレスポンスを解析する．<br>
	 * @param networkStream 受信ストリーム
	 * @return 正しいレスポンスかどうか
	 * @throws IOException 入出力例外
	 */
	private boolean parseResponse(final InputStream networkStream) throws IOException {
		// Reads a record count, then for each record a size and a tag, then a closing int that
		// must be Integer.MAX_VALUE for the response to be valid.
		final DataInputStream in = new DataInputStream(networkStream);
		boolean result = false;
		boolean error = false;
		try {
			int tag;
			final int responseCount = in.readInt();
			for (int index = 0; index < responseCount; ++index) {
				final int responseSize = in.readInt();
				tag = in.readInt();
				switch (tag) {
					case 1 : {
						catalogPlayer.load(in);
					}
					break;
					case 2 : {
						// New resource versions also zero the stored download count, so
						// PHASE_DOWNLOAD_START downloads every file again.
						this.resourceMajorVersion = in.readInt();
						this.resourceMinorVersion = in.readInt();
						clearDownloadCount();
					}
					break;
					case 2147483646 :
						// This tag stops parsing, and the method returns false without reading the
						// closing int.
						error = true;
						break;
					default : 
						// 知らないものは読み捨て
						for (int loop = 0; loop < responseSize - 4; ++loop) {
							in.readByte();
						}
					break;
				}
				if (error) break;
			}

			if(!error){
				// 正常レスポンスか．
				result = (in.readInt() == Integer.MAX_VALUE);
			}
		} finally {
			// Closing the DataInputStream also closes the network stream it wraps.
			in.close();
		}
		return result;
	}
	
	/**
	 * Writes the 13-byte version block that PHASE_CERTIFY_INIT reads, with the flag set to true.
	 * The program minor version is not part of it.
	 */
	public void saveVersionInfo() throws IOException{
		DataOutputStream out = null;
		try{
			out = Connector.openDataOutputStream(
					ScratchpadConnection.makeOpenURI(writingSPNumber, 
					(writingStartPosition + POS_VERSION_DATA), SIZE_OF_VERSION_DATA	));
			out.writeBoolean(true);
			out.writeInt(programMajorVersion);
			out.writeInt(resourceMajorVersion);
			out.writeInt(resourceMinorVersion);
		}finally{
			if(out != null){
				out.close();;
			}
		}
	}
	
	/**
	 * Zeroes the stored file count and total size, so the next download starts at the first URL
	 * and at offset 19.
	 */
	public void clearDownloadCount() throws IOException{
		//ダウンロード状態をスクラッチパッドに保存する！
		DataOutputStream out = null;
		try{
			out = Connector.openDataOutputStream(
					ScratchpadConnection.makeOpenURI(writingSPNumber, 
					(writingStartPosition + POS_RESOURCE_INFO), SIZE_OF_FILENUM + SIZE_OF_DOWNLOAD_SIZE	));
			out.writeShort(0);
			out.writeInt(0);
		}finally{
			out.close();
		}
		
	}
}
