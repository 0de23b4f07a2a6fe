/*
 * Drives four AudioPresenter tracks through one shared instance, keeping each track's sound,
 * status, loop flag, volume and optional forwarded listener in parallel arrays indexed by track
 * number. A track needs setTrackSound before playTrackSound; playing with a repeat of zero or less
 * sets the loop flag, and mediaAction restarts such a track when its completion event arrives.
 * resume replays looping tracks from their stored sound. After dispose the arrays are null, so
 * track methods need initialize to run again.
 */
package gmode.appbase.core;

import com.nttdocomo.ui.AudioPresenter;
import com.nttdocomo.ui.MediaListener;
import com.nttdocomo.ui.MediaPresenter;

/**
 * SoundのWrapperClass
 * 
 * TL用
 */
public class GmodeSoundPlayer implements MediaListener
{
	/** トラック数 */
	private static final int MAX_TRACK_NUM = 4;

	/** サウンド動作状態の値 */
	private static final int STATUS_STOPPED = 0;

	/** サウンド動作状態の値 */
	private static final int STATUS_PLAYING = 1;

	/** サウンドの最大音量 */
	private static final int MAX_VOLUME = 100;

	/** サウンドプレイヤのシングルトンインスタンス */
	private static GmodeSoundPlayer instance = new GmodeSoundPlayer();

	/** サウンドプレイヤクラス */
	private AudioPresenter[] soundPlayer;

	/** サウンド出力中のアプリケーションサウンドデータ */
	private GmodeSoundData[] useSound;

	/** サウンド動作状態 */
	private int[] trackStatus;

	/** サウンドのループ出力判定 */
	private boolean[] loop;

	/** 各トラックの音量 */
	private int[] trackVolume;

	/** サウンド制御の初期化状態 */
	private boolean initialized;

	/** 各トラックのイベントを受け取る外部リスナー */
	private MediaListener[] applicationMediaListener;

	/** シングルトンクラスのためprivateコンストラクタ */
	private GmodeSoundPlayer()
	{
		// The instance is built when the class loads, so its presenters are ready before getPlayer
		// is first called.
		initialize();
	}

	/**
	 * サウンド制御のインスタンス化
	 *
	 */
	public synchronized void initialize()
	{
		// Repeat calls do nothing; fresh arrays and presenters are made only after dispose has
		// cleared the flag.
		if ( !initialized )
		{
			// インスタンスの生成
			useSound = new GmodeSoundData[ MAX_TRACK_NUM ];
			soundPlayer = new AudioPresenter[ MAX_TRACK_NUM ];
			trackStatus = new int[ MAX_TRACK_NUM ];
			trackVolume = new int[ MAX_TRACK_NUM ]; 
			loop = new boolean[ MAX_TRACK_NUM ]; //Loop出力判定
			applicationMediaListener = new MediaListener[ MAX_TRACK_NUM ];

			// トラックの初期化
			for ( int i = 0 ; i < MAX_TRACK_NUM ; i++ )
			{
				soundPlayer[ i ] = AudioPresenter.getAudioPresenter( i );
				// Every presenter reports to this one object, which tells tracks apart in
				// mediaAction by comparing the event source.
				soundPlayer[ i ].setMediaListener( this );

				trackStatus[ i ] = STATUS_STOPPED;
				// setTrackVolume writes into trackVolume, so the arrays above must exist before
				// this loop runs.
				setTrackVolume( i, MAX_VOLUME );
			}

			initialized = true;
		}
	}

	/**
	 * サウンド制御リソースの解放
	 * 	　SoundPlayerの解放
	 *
	 */
	public synchronized void dispose()
	{
		if ( initialized )
		{
			// Clearing the flag first makes mediaAction return early instead of indexing arrays
			// that are about to be nulled.
			initialized = false;

			try
			{
				// Failures are swallowed so the release steps below still run.
				stopTrackSound(); // サウンドが再生中の場合は停止する
			}
			catch ( Throwable t )
			{
			}

			// インスタンスの解放
			for ( int i = 0 ; i < MAX_TRACK_NUM ; i++ )
			{
				try
				{
					soundPlayer[ i ].setMediaListener( null );
				}
				catch ( Throwable t )
				{
				}

				try
				{
					soundPlayer[ i ] = null;
				}
				catch ( Throwable t )
				{
				}

				try
				{
					useSound[ i ] = null;
				}
				catch ( Throwable t )
				{
				}

				try
				{
					applicationMediaListener[ i ] = null;
				}
				catch ( Throwable t )
				{
				}
			}

			soundPlayer = null;
			useSound = null;
			trackStatus = null;
			trackVolume = null;
			applicationMediaListener = null;
		}
	}

	/**
	 * インスタンスの取得
	 * @return the shared instance of GmodeSoundPlayer
	 */
	public static GmodeSoundPlayer getPlayer()
	{
		return instance;
	}

	/** アプリケーションのリジューム */
	public void resume()
	{
		if ( initialized )
		{
			// サウンドのリジューム処理
			for ( int i = 0 ; i < MAX_TRACK_NUM ; i++ )
			{
				trackStatus[ i ] = STATUS_STOPPED;
				if ( loop[ i ] == true )
				{
					// setTrackSound stops the track and clears its loop flag; playing with repeat
					// 0 sets the flag again.
					setTrackSound( i, useSound[ i ] );
					playTrackSound( i, 0 );
				}
			}
		}
	}

	/** アプリケーションのサスペンド */
	public void suspend()
	{
	}

	/**
	 * 引数に割り当てたトラックのサウンドを、引数と同等のサウンドデータにセットする
	 * 
	 * @param trackNo
	 *            トラック番号
	 * @param sound
	 *            サウンドデータ
	 */
	public void setTrackSound( int trackNo, GmodeSoundData sound )
	{
		int i;

		// 5回まで設定を行う
		for ( i = 0; i < 5; i++ )
		{
			try
			{
				stopTrackSound( trackNo ); // 設定前にStop状態にする
				
				soundPlayer[ trackNo ].setSound( sound.getData() );
				setTrackVolume( trackNo, trackVolume[ trackNo ] ); // setSound後、音量も再設定
				useSound[ trackNo ] = sound;
				break;
			}
			catch ( Throwable t )
			{
				try
				{
					Thread.sleep( 20 );
				}
				catch ( Throwable t1 )
				{
				}
			}
		}
	}

	/**
	 * 引数に割り当てたトラックを、引数のサウンドとシンクロさせる<br>
	 * !!ここの! 中身は何も実装していない。 <br>
	 * !!Implement コンテンツ、デバイスに合わせて実装すればよい。
	 * @param masterTrack マスタートラック
	 * @param slaveTrack スレーブトラック
	 * @return 成否
	 */
	public boolean setTrackSync( int masterTrack, int slaveTrack )
	{
		// !!ここの! 中身は何も実装していない。
		// !!Implement コンテンツ、デバイスに合わせて実装すればよい。
		return true;
	}
	
	/**
	 * 再生方式をセットし、巻戻しして再生する
	 * 
	 * @param trackNo
	 *            トラック番号
	 * @param repeat
	 *            ループの再生回数 0以下はエンドレス再生
	 * @return 再生を開始できたか否か
	 */
	public boolean playTrackSound( int trackNo, int repeat )
	{
		// Stays false when anything before play throws, for example an out-of-range track number.
		boolean result = false;

		try
		{
			// Stopping clears the loop flag, so it reflects only this call's repeat; any positive
			// repeat plays once, since no count is kept.
			stopTrackSound( trackNo ); 

			try
			{
				Thread.sleep( 30 );
			}
			catch ( Throwable t )
			{
				// Nothing to do.
			}

			soundPlayer[ trackNo ].play();

			if ( repeat <= 0 )
			{
				loop[ trackNo ] = true;
			}

			trackStatus[ trackNo ] = STATUS_PLAYING;
			result = true;
		}
		catch ( Throwable exc )
		{
		}

		return result;
	}

	/**
	 * 引数に割り当てたトラックのサウンドを停止する(個別)
	 * @param trackNo トラック番号
	 */
	public void stopTrackSound( int trackNo )
	{
		// stop is skipped for a presenter that has never been given a sound; loop and status are
		// cleared either way.
		if ( soundPlayer[ trackNo ].getMediaResource() != null )
		{
			soundPlayer[ trackNo ].stop();
		}

		loop[ trackNo ] = false;
		trackStatus[ trackNo ] = STATUS_STOPPED;
	}

	/**
	 * 全トラックのサウンドを停止する(全体)
	 * 
	 */
	public void stopTrackSound()
	{
		for(int i = 0; i < MAX_TRACK_NUM; i++)
		{
			stopTrackSound(i);
		}
	}

	/**
	 * 	サウンド再生中かの判定
	 * @param trkNo 判定したいトラック
	 * @return サウンド再生中か否か
	 */
	public boolean isPlayingSound( int trkNo )
	{
		if ( trackStatus[ trkNo ] == STATUS_PLAYING )
		{
			return true;
		}

		return false;
	}

	/**
	 * 設定したトラック番号のサウンドの音量を設定する
	 * @param trackNo トラック番号
	 * @param vol 音量
	 */
	public void setTrackVolume( int trackNo, int vol )
	{
		
		// Clamped into 0..100, e.g. -5 becomes 0 and 150 becomes 100.
		if ( vol < 0 )
		{
			vol = 0;
		}
		if ( vol > MAX_VOLUME )
		{
			vol = MAX_VOLUME;
		}

		// 属性4: 音量
		soundPlayer[ trackNo ].setAttribute( 4, vol );
		trackVolume[ trackNo ] = vol;
	}

	/**
	 * 設定したトラック番号のサウンドの音量を取得する
	 * @param trkNo トラック番号
	 * @return 音量
	 */
	public int getTrackVolume( int trkNo )
	{
		return trackVolume[ trkNo ];
	}
	
	/**
	 * TLで使用できるサウンドトラックの数を返す
	 * @return 音のトラック数
	 */
	public int getTrackNum()
	{
		return MAX_TRACK_NUM;
	}

	/**
	 *  TL利用領域のためリスナーを外から設定
	 * @param trackNo 音のトラック
	 * @param listener 渡されるイベントをリスニングするオブジェクト
	 */
	public void setListener( int trackNo, MediaListener listener )
	{
		// Not bounds-checked: a track number outside 0..3 throws ArrayIndexOutOfBoundsException.
		applicationMediaListener[ trackNo ] = listener;
	}

	/**
	 * MediaListenerの実装
	 * @param src
	 * @param eventType
	 * @param eventInt
	 */
	public synchronized void mediaAction( MediaPresenter src, int eventType, int eventInt )
	{
		// Events arriving after dispose are ignored.
		if ( !initialized )
		{
			return;
		}

		for ( int i = 0; i < MAX_TRACK_NUM; i++ )
		{
			if ( src == soundPlayer[ i ] )
			{
				switch ( eventType )
				{
				case 1: // 再生開始
					trackStatus[ i ] = STATUS_PLAYING;
					break;

				case 2: // 停止
				case 3: // 再生完了
					// Only completion restarts a looping track; an explicit stop event leaves it
					// stopped. For example, track 0 played with repeat 0 receives event 3, plays
					// again and stays playing.
					if ( loop[ i ] == true && eventType == 3 )
					{
						soundPlayer[ i ].play();
						trackStatus[ i ] = STATUS_PLAYING;
					}
					else
					{
						trackStatus[ i ] = STATUS_STOPPED;
					}
					break;
				}
				// リスナーが外部からセットされてる場合、実行
				if ( applicationMediaListener[ i ] != null )
				{
					// Forwarded after the internal update, so the listener already sees the new
					// isPlayingSound result.
					applicationMediaListener[ i ].mediaAction( src, eventType, eventInt );
				}
			}
		}
	}
}
