/*
 * Runs a full-screen connection screen: it opens the front camera into a preview view and, after
 * five seconds, moves that preview into a second layout and plays a video, going to ExitConnection
 * when the video completes. Both the camera switch and onDestroy act on the shared mCamera and
 * mPreviewClass, with cameraFront recording which side is open. The button handler toggles
 * microphone mute, music volume and camera, shows a report dialog, or leaves the screen. Ad unit
 * ids are read once from the database node "Admob" and passed to the ad loaders.
 */
package com.mirabex.livechat.randomvideochat.utilt

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PixelFormat
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import androidx.appcompat.app.AlertDialog

import com.github.ybq.android.spinkit.SpinKitView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.mirabex.livechat.randomvideochat.R
import com.mirabex.livechat.randomvideochat.activity.ExitConnection

class Connection : BaseActi(), View.OnClickListener {
    /**
     * Picks which mic icon is shown; it flips on each mic tap together with isOn, so the two stay
     * in step.
     */
    var isSelect = true
    /**
     * True while the microphone is unmuted; only MicSpeaker changes it.
     */
    var isOn = true
    var isSelectVolume = true
    /**
     * True while the music stream is audible; only volumeSpeaker changes it, and it also drives
     * the speakerphone.
     */
    var isOnVolume = true
    /**
     * Stays null if no front camera could be opened; releaseCamera releases the camera but keeps
     * this reference.
     */
    var mCamera: Camera? = null
    lateinit var Phone:ImageView
     lateinit var report :ImageView
    lateinit var volume   :ImageView
    lateinit var  mic :ImageView  // full form is microphone


    lateinit var  cameraSwitch:ImageView
    /**
     * Set by the camera lookups when they find a match; chooseCamera reads it to decide which side
     * to switch to.
     */
    var cameraFront = false
    lateinit var mContext: Context
    /**
     * A single preview view that moves between mFrameLayout and mFrameLayout1, so it must be
     * detached before it is added to the other layout.
     */
    lateinit var mPreviewClass: CameraPreviewClass
    lateinit var mFrameLayout : LinearLayout
    lateinit var mFrameLayout1 : LinearLayout
    lateinit var progressBar: SpinKitView
    lateinit var pText: TextView
    lateinit var text: TextView



    /**
     * The steps run in this order: window setup, setContentView, then views and camera in
     * initView, then the ad ids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, or Android throws when the
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_connection)
        // Keeps the display from sleeping during the camera preview and video.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mContext = this

        enableVideo = true
        netConnection()
        initView()
        getAdmobId()
    }

    /**
     * Reads the node once with no live updates. A missing child yields a null id, and a cancelled
     * read is ignored, so no ad ids are loaded in that case.
     */
    fun getAdmobId() {
        myRef_Admob = database.getReference("Admob")
        myRef_Admob!!.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                Admob_Banner_RealTime = dataSnapshot.child("bannerID").getValue(String::class.java)
                loadBanner(Admob_Banner_RealTime)
                Log.d("TAG", "onDataChange: $Admob_Banner_RealTime")

                Admob_Interstitial_RealTime =
                    dataSnapshot.child("interstitialID").getValue(String::class.java)
                loadIntersitial()
                Log.d("TAG", "onDataChange: $Admob_Interstitial_RealTime")
            }

            override fun onCancelled(databaseError: DatabaseError) {}
        })
    }
    /**
     * Opening the camera sets mCamera as a side effect. The 90-degree rotation fits the portrait
     * layout. If no front camera opened, the preview is built with a null camera.
     */
    fun initView(){
        progressBar = findViewById(R.id.progressbar)
        pText = findViewById(R.id.pText)
        mVideoView = findViewById(R.id.video_vw)
        text = findViewById(R.id.text)
      openFrontFacingCameraGingerbread()
           mCamera?.setDisplayOrientation(90)
        mFrameLayout = findViewById(R.id.frameLayout)
        mFrameLayout1 = findViewById(R.id.frameLayout1)
        mPreviewClass = CameraPreviewClass(mContext, mCamera)

             mFrameLayout.addView(mPreviewClass)
        // After 5 seconds, move the preview between the two layouts
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // Detaching first is required, because a view that already has a parent cannot be
                // added to another layout.
                mFrameLayout.removeView(mPreviewClass)
                if (mFrameLayout.getVisibility() == View.VISIBLE) {
                    mFrameLayout.setVisibility(View.GONE)
                    mVideoView!!.setVisibility(View.VISIBLE)
                    mFrameLayout1.setVisibility(View.VISIBLE)
                    text.setVisibility(View.GONE)
                    mFrameLayout1.addView(mPreviewClass)
                    playVideo()
                } else {
                    mFrameLayout.setVisibility(View.VISIBLE)
                    mVideoView!!.setVisibility(View.GONE)
                    mFrameLayout1.setVisibility(View.GONE)
                    text.setVisibility(View.VISIBLE)
                    mFrameLayout.addView(mPreviewClass)
                    if (mVideoView!!.isPlaying) {
                        mVideoView!!.start()
                    }
                }
            }
        }, 5000)
        Phone =findViewById(R.id.phone_iv)
        Phone.setOnClickListener(this )
        report =findViewById(R.id.switch_report_iv)
        report.setOnClickListener(this)
        volume = findViewById(R.id.volume_iv)
        volume.setOnClickListener(this)
        mic = findViewById(R.id.mic_iv)
        mic.setOnClickListener(this)
        cameraSwitch = findViewById(R.id.switch_camera_iv)
        cameraSwitch.setOnClickListener(this)

    }
    /**
     * The spinner and pText are shown while the video loads. Errors from setting the URI are
     * swallowed, so playback is still started. When the video finishes, the completion listener
     * moves to ExitConnection.
     */
    private fun playVideo() {
        progressBar.setVisibility(View.VISIBLE)
        pText.setVisibility(View.VISIBLE)
        this.window.setFormat(PixelFormat.TRANSLUCENT)
        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)
        try {
            mVideoView!!.setVideoURI(pVideo)
            val frameLayout = findViewById(R.id.frameLayout1) as LinearLayout
            frameLayout.visibility = View.VISIBLE
        } catch (ex: Exception) {
        }
        mVideoView!!.requestFocus()
        mVideoView!!.start()
        mVideoView!!.setOnPreparedListener(ConnectionPlayVideoClosure(this))
        mVideoView!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                mVideoView!!.canPause()
                nextGoToActivity(ExitConnection::class.java)
            }
        })
    }

    override fun onDestroy() {
        mVideoView!!.canPause()
        releaseCamera()
        super.onDestroy()
    }
    /**
     * Dispatches by view id. Example: the first mic tap sets isSelect false, shows mic_off and
     * calls MicSpeaker, which mutes the mic. A second tap reverses all three.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.mic_iv -> if (isSelect) {
                isSelect = false
                mic.setImageDrawable(resources.getDrawable(R.drawable.mic_off))
                MicSpeaker()
            } else {
                isSelect = true
                mic.setImageDrawable(resources.getDrawable(R.drawable.mic_on))
                MicSpeaker()
            }
            R.id.volume_iv -> if (isSelectVolume) {
                isSelectVolume = false
                volume.setImageDrawable(resources.getDrawable(R.drawable.speaker_off))
                volumeSpeaker()
            } else {
                isSelectVolume = true
                volume.setImageDrawable(resources.getDrawable(R.drawable.speaker_on))
                volumeSpeaker()
            }
            R.id.switch_report_iv -> showAlet()
            // While text is still visible, during the first five seconds, hanging up only shows a
            // toast. Only after the switch does it leave.
            R.id.phone_iv -> if (text.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, "Cancel after 5 second", Toast.LENGTH_SHORT).show()
            } else {
                nextGoToActivity(ExitConnection::class.java)
            }
            // With one camera nothing is switched. startPreview is still called on whatever
            // mCamera refers to.
            R.id.switch_camera_iv -> {
                if (Camera.getNumberOfCameras() > 1) {
                    releaseCamera()
                    chooseCamera()
                } else {
                    Log.d("", "")
                }
                mCamera?.startPreview()
            }
        }
    }

    private fun showAlet() {
        val builder =
            AlertDialog.Builder(this, R.style.ThemeOverlay_AppCompat_Dialog_Alert)
        builder.setTitle("Report User")
        builder.setView(R.layout.alert_dialog)
        builder.setNeutralButton(
            "Cancel",
            ConnectionShowAletClosure()
        )
        builder.setPositiveButton("Ok", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                dialog.dismiss()
                Toast.makeText(
                    this@Connection,
                    "Thanks for Reporting.We will take action soon",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
        builder.create().show()
    }

    /**
     * Stores the current audio mode and briefly switches to MODE_IN_CALL while muting. The stored
     * mode is put back on both paths.
     */
    private fun MicSpeaker() {
        val myAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val oldMode = myAudioManager.mode
        if (isOn) {
            isOn = false
            myAudioManager.mode = AudioManager.MODE_IN_CALL
            myAudioManager.isMicrophoneMute = true
        } else {
            isOn = true
            myAudioManager.isMicrophoneMute = false
        }
        myAudioManager.mode = oldMode
    }

    /**
     * Sets STREAM_MUSIC to index 0 or 100. Flag 0 means no volume UI is shown. The speakerphone is
     * turned on or off to match isOnVolume.
     */
    private fun volumeSpeaker() {
        val myAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        if (isOnVolume) {
            isOnVolume = false
            myAudioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                0, 0
            )
        } else {
            isOnVolume = true
            myAudioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                100, 0
            )
        }
        myAudioManager.isSpeakerphoneOn = isOnVolume
    }

    /**
     * Opens the camera on the opposite side from cameraFront. The lookup helper flips cameraFront
     * when it finds a match. If no matching camera exists (-1), mCamera is left unchanged.
     */
    private fun chooseCamera() {
        //if the Camera is currently the front - facing and
//the request is to switch to the back - facing Camera
        if (cameraFront) {
            val backCam = backFacingCamera()
            if (backCam >= 0) {
// Open the camera and update the references( Open/Release )
                mCamera = Camera.open(backCam)
                mCamera!!.setDisplayOrientation(90)
                mPreviewClass.refreshCamera(mCamera)
            }
        } else {
//if the Camera is currently the back- facing Camera and
//the request is to switch to the front - facing Camera
            val frontCam = frontFacingCamera()
            if (frontCam >= 0) {
// Open the camera and update the references ( Open/Release )
                mCamera = Camera.open(frontCam)
                mCamera!!.setDisplayOrientation(90)
                mPreviewClass.refreshCamera(mCamera)
            }
        }
    }

    /**
     * Returns the index of the first back-facing camera, or -1 if there is none. cameraFront is
     * set false only when a match is found.
     */
    private fun backFacingCamera(): Int {
//Search for the back facing camera
//get the number of cameras
        val numberOfCameras = Camera.getNumberOfCameras()
//for every camera check
        for (i in 0 until numberOfCameras) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraFront = false
                return i
            }
        }
        return -1
    }

    /**
     * Mirror of backFacingCamera. It returns the first front-facing index or -1, and sets
     * cameraFront true only on a match.
     */
    private fun frontFacingCamera(): Int {
//Search for the front facing camera
//get the number of cameras
        val numberOfCameras = Camera.getNumberOfCameras()
//for every camera check
        for (i in 0 until numberOfCameras) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraFront = true
                return i
            }
        }
        return -1
    }

    /**
     * Stops the preview and clears its callback before release, so the camera is not in use while
     * being freed.
     */
    private fun releaseCamera() {
        if (mCamera != null) {
            mCamera!!.stopPreview()
            mCamera!!.setPreviewCallback(null)
            mCamera!!.release()
        }
    }

    /**
     * Scans every camera and opens each front-facing one it finds. Open failures are logged and
     * the scan continues. Returns mCamera, which is still null if nothing opened.
     */
    private fun openFrontFacingCameraGingerbread(): Camera? {
        val cameraInfo = Camera.CameraInfo()
        val cameraCount = Camera.getNumberOfCameras()
        for (camIdx in 0 until cameraCount) {
            Camera.getCameraInfo(camIdx, cameraInfo)
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    mCamera = Camera.open(camIdx)
                    cameraFront = true
                } catch (e: RuntimeException) {
                    Log.e("Your_TAG", "Camera failed to open: " + e.localizedMessage)
                }
            }
        }
        return mCamera
    }


    /**
     * Starts ExitConnection instead of calling super, so Back does not simply finish this screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, ExitConnection::class.java))
    }
}
