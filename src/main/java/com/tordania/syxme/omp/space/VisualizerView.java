/*
 * Draws three vertical bars whose heights jump when a frequency band's energy rises above its
 * recent average. A caller passes an FFT byte array to updateVisualizer, which keeps it and calls
 * invalidate. onDraw then sums pair magnitudes over low, mid and high bands and compares each
 * band's mean with the last one-second average. A band that beats has its bar reset to 500 pixels,
 * and all three bars then shrink by 55. Running sums, the frame count and the window start time
 * carry over between onDraw calls.
 */
package com.tordania.syxme.omp.space;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VisualizerView extends View {
	protected float[] mFFTPoints;
	   private byte[] audioBytes;
	   private Paint mForePaint = new Paint();
	   private Paint lowPaint = new Paint();
	   private Paint midPaint = new Paint();
	   private Paint highPaint = new Paint();
	   private Rect mRect = new Rect();
	   /**
	    * Bar heights in pixels, drawn and then lowered by 55 each frame; a beat resets a bar to
	    * 500, so the high bar starts taller than any reset.
	    */
	   int lowHeight=0;
	   int midHeight=500;
	   int highHeight=700;
	private float[] mPoints;
   private int top=500;

	   private static final float MAX_DB = (float) (10 * Math.log10(128 * 1024));
	private static final int LOW_FREQUENCY = 300;
	private static final int MID_FREQUENCY = 2500;
	private static final int HIGH_FREQUENCY = 10000;


	public VisualizerView(Context context) {
	      super(context);
	      initialize();
	   }

	   public VisualizerView(Context context, AttributeSet attrs) {
	      super(context, attrs);
	      initialize();
	   }

	   public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
	      super(context, attrs, defStyle);
	      initialize();
	   }

	   void initialize() {
		   audioBytes = null;
		   mRunningSoundAvg = new double[3];
			mCurrentAvgEnergyOneSec = new double[3];
			 // -1 means no one-second average yet, so the beat tests in onDraw stay false until
			 // the first window closes.
			 mCurrentAvgEnergyOneSec[0] = -1;
			 mCurrentAvgEnergyOneSec[1] = -1;
			 mCurrentAvgEnergyOneSec[2] = -1;

lowPaint.setAntiAlias(true);
midPaint.setAntiAlias(true);
highPaint.setAntiAlias(true);
lowPaint.setColor(Color.rgb(0, 28, 255));
midPaint.setColor(Color.rgb(0, 128, 255));
highPaint.setColor(Color.rgb(0, 228, 255));

	      mForePaint.setStrokeWidth(22f);
	      mForePaint.setAntiAlias(true);
	      mForePaint.setColor(Color.rgb(0, 128, 255));
	   }

	   /**
	    * Only the array reference is kept; invalidate just schedules onDraw, which reads the array
	    * later.
	    */
	   public void updateVisualizer(byte[] bytes) {

	      audioBytes = bytes;
	      System.out.println("updateVisualizer");
	      invalidate();
	   }
private int rate=0;
	   
	public void updateVisualizer(byte[] bytes,int a_rate) {

	      audioBytes = bytes;
	      System.out.println("updateVisualizer");
	      rate=a_rate;
	      invalidate();
	   }

private double[] mCurrentAvgEnergyOneSec;
private double[] mRunningSoundAvg;
private int mNumberOfSamplesInOneSec;
private long mSystemTimeStartSec;
@Override
protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);

	// No array means nothing is drawn and no averages change.
	if (audioBytes == null) return;

	// bytes come in real/imaginary pairs; pair k lies at k*22050/512 Hz
	double freq = 22050 / 512.0;
	// i points at the real byte of the next pair; pair 0 is not looped over because byte 0 joins
	// the low sum alone and byte 1 the high sum.
	int i = 2;

	int low = Math.abs(audioBytes[0]);
	// Reads pairs 1 to 6 (up to 258 Hz); pair 7 gives 301.5 Hz and ends the loop with i at 14. The
	// low and mid loops check no bound, so arrays shorter than 118 bytes throw
	// ArrayIndexOutOfBoundsException.
	for (; freq < LOW_FREQUENCY; freq = (i / 2 * 22050) / 512.0) {//low
		// Each pair adds its magnitude, the root of the sum of the squares.
		low = (int) (low + Math.sqrt((audioBytes[i] * audioBytes[i]) + (audioBytes[i+1] * audioBytes[i+1])));
		i += 2;
	}
	// Divides by i/2, the pairs consumed since index 0: 7 here, for |bytes[0]| plus six
	// magnitudes.
	double energyLow = low / (i * 1.0 / 2.0);
	mRunningSoundAvg[0] += energyLow;
	// A beat is a frame whose band mean exceeds last second's mean; the > 0 test skips the -1
	// start value.
	if (energyLow > mCurrentAvgEnergyOneSec[0] && mCurrentAvgEnergyOneSec[0] > 0) lowHeight = 500;

	int mid = 0;
	for (; freq < MID_FREQUENCY; freq = (i / 2 * 22050) / 512.0) {//bass
		mid = (int) (mid + Math.sqrt((audioBytes[i] * audioBytes[i]) + (audioBytes[i+1] * audioBytes[i+1])));
		i += 2;
	}
	// Mid covers pairs 7 to 58 (up to 2497.8 Hz), leaving i at 118, so the divisor is 59.
	double energyMid = mid / (i * 1.0 / 2.0);
	mRunningSoundAvg[1] += energyMid;
	if (energyMid > mCurrentAvgEnergyOneSec[1] && mCurrentAvgEnergyOneSec[1] > 0) midHeight = 500;

	int high = Math.abs(audioBytes[1]);
	// Stops after pair 232 (9991 Hz) or at the array end, whichever comes first.
	for (; freq < HIGH_FREQUENCY && i < audioBytes.length; freq = (i / 2 * 22050) / 512.0) {//hight
		high = (int) (high + Math.sqrt((audioBytes[i] * audioBytes[i]) + (audioBytes[i+1] * audioBytes[i+1])));
		i += 2;
	}
	double energyHigh = high / (i * 1.0 / 2.0);
	mRunningSoundAvg[2] += energyHigh;
	if (energyHigh > mCurrentAvgEnergyOneSec[2] && mCurrentAvgEnergyOneSec[2] > 0) highHeight = 500;

	mNumberOfSamplesInOneSec+=1;
	// mSystemTimeStartSec starts at 0, so the first frame already closes a window and sets the
	// averages from that frame alone; later windows average every frame drawn in just over a
	// second.
	if(System.currentTimeMillis() - mSystemTimeStartSec>1000)
	{
		mCurrentAvgEnergyOneSec[0] = mRunningSoundAvg[0]/mNumberOfSamplesInOneSec;
		mCurrentAvgEnergyOneSec[1] = mRunningSoundAvg[1]/mNumberOfSamplesInOneSec;
		mCurrentAvgEnergyOneSec[2] = mRunningSoundAvg[2]/mNumberOfSamplesInOneSec;
		mNumberOfSamplesInOneSec = 0;
		mRunningSoundAvg[0] = 0;
		mRunningSoundAvg[1] = 0;
		mRunningSoundAvg[2] = 0;
		mSystemTimeStartSec = System.currentTimeMillis();
	}

// Heights are in pixels from the top; once one goes negative its rectangle is inverted and nothing
// shows.
canvas.drawRect(0,0,  80,  lowHeight, lowPaint);
canvas.drawRect(80,0,  160,  midHeight, midPaint);
canvas.drawRect(160,0,  240,  highHeight, highPaint);
// A bar reset to 500 draws 500, 445 and so on down to 5 over ten frames, then goes negative.
lowHeight-=55;
midHeight-=55;
highHeight-=55;

	mRect.set(0, 0, getWidth(), getHeight());
}
/**
 * Returns the truncated length of the complex value at b[a] and b[a+1]; for example 3 and 4 give
 * 5.
 */
private int complexToDB(byte[] b , int a) {
	int magnitude = (b[a] * b[a] + b[a+1] * b[a+1]);
	int power =  (int) Math.sqrt(magnitude);
	return power;
}
public void updateVisualizerFFT(byte[] bytes) {

	// band sums are computed the same way as in onDraw but not used
	int low = Math.abs(bytes[0]);
	double freq = 22050 / 512.0;
	int i = 2;

	for (; freq < LOW_FREQUENCY; freq = (i / 2 * 22050) / 512.0) {
		low = (int) (low + Math.sqrt((bytes[i] * bytes[i]) * (bytes[i+1] * bytes[i+1])));
		i += 2;
	}

	int mid = 0;
	for (; freq < MID_FREQUENCY; freq = (i / 2 * 22050) / 512.0) {
		mid = (int) (mid + Math.sqrt((bytes[i] * bytes[i]) * (bytes[i+1] * bytes[i+1])));
		i += 2;
	}

	int high = Math.abs(bytes[1]);
	for (; freq < HIGH_FREQUENCY && i < bytes.length; freq = (i / 2 * 22050) / 512.0) {
		high = (int) (high + Math.sqrt((bytes[i] * bytes[i]) * (bytes[i+1] * bytes[i+1])));
		i += 2;
	}
}
	}
