/*
 * Abstract camera base that ties a TextureView's lifecycle to opening and releasing a camera,
 * holds the chosen flash, facing and size state, and forwards camera events to registered
 * callbacks. onResume opens the camera at once if the view's surface is ready; otherwise it
 * installs a surface listener that opens the camera when the surface appears. onPause releases the
 * camera. Assigning flashMode or a non-null size calls the matching protected hook, and subclasses
 * override these hooks because the base versions do nothing. Subclasses report results through
 * protected helpers that relay to the current callbacks, and recording runs a countdown that
 * reports elapsed time. The companion builds a KCamera40, creates timestamped output files and
 * picks sizes by aspect ratio and area.
 */
package com.alribex.library.camera

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.CountDownTimer
import android.os.Environment
import android.view.TextureView
import com.alribex.library.app.interfaces.ILifeCircler
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 相机基类
 */
abstract class KCamera(val context: Context, protected val view: TextureView) : ILifeCircler {

    /**
     * 闪光模式
     */
    enum class FlashMode(val mode: Int) {
        /**
         * Codes run 1 to 3 and are what get maps back from a plain Int.
         */
        FLASH_AUTO(1), FLASH_ALWAYS(2), FLASH_OFF(3);

        companion object {
            /**
             * Any code other than 1 or 2, such as 0 or 7, falls back to FLASH_OFF instead of
             * throwing.
             */
            fun get(mode: Int): FlashMode {
                return when (mode) {
                    FLASH_AUTO.mode -> FLASH_AUTO
                    FLASH_ALWAYS.mode -> FLASH_ALWAYS
                    else -> FLASH_OFF
                }
            }
        }
    }

    enum class Facing(val type: Int) {
        Back(1), Front(2);

        companion object {
            /**
             * Any type other than 1 or 2 falls back to Back.
             */
            fun get(type: Int): Facing {
                return when (type) {
                    Back.type -> Back
                    Front.type -> Front
                    else -> Back
                }
            }
        }
    }

    /**
     * 闪光模式
     */
    var flashMode: FlashMode = FlashMode.FLASH_AUTO
        set(value) {
            // Every assignment reaches setupFlashMode, even one that repeats the current value.
            // The initial FLASH_AUTO is written straight to the field, so the hook is not called
            // for it.
            field = value
            setupFlashMode(field)
        }

    /**
     * 是否正在录制
     */
    var isRecording = false
        /**
         * The base class never changes this; only subclasses set it.
         */
        protected set

    /**
     * 预览大小
     */
    var previewSize: Size? = null
        /**
         * A null value is stored but does not call setupPreviewSize; only a non-null size reaches
         * the hook.
         */
        protected set(value) {
            field = value
            field?.let {
                setupPreviewSize(it)
            }
        }

    /**
     * 显示在屏幕上的预览大小
     */
    protected var sPreviewSize: Size? = null
        /**
         * Only onChangePreviewSize writes this.
         */
        private set

    /**
     * 拍照大小
     */
    var captureSize: Size? = null
        /**
         * As with previewSize, only a non-null value reaches setupCaptureSize.
         */
        protected set(value) {
            field = value
            field?.let {
                setupCaptureSize(it)
            }
        }

    /**
     * 录制大小
     */
    var recordSize: Size? = null
        /**
         * As with previewSize, only a non-null value reaches setupRecordSize.
         */
        protected set(value) {
            field = value
            field?.let {
                setupRecordSize(it)
            }
        }

    /**
     * 视频最长录制时间
     */
    var recordTime: Int = 10000

    /**
     * 录制完成后的视频地址
     */
    var videoUrl: String? = null

    /**
     * 镜头方向
     */
    var facing: Facing = Facing.Back

    /**
     * 是否正在预览视频或图片
     */
    var inPreviewMode: Boolean = false
        /**
         * Changed only by onPreviewFileStart and onPreviewFileEnd.
         */
        private set

    /**
     * onResume installs this only when the surface is not yet available, so the camera opens once
     * the surface exists, using its real dimensions and the current facing.
     */
    private val mSurfaceTextureListener: TextureView.SurfaceTextureListener =
        object : TextureView.SurfaceTextureListener {

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                open(facing, width, height)
            }

            // A size change is only logged; the camera is not opened again or reconfigured.
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                println("配置尺寸 width=$width, height=$height")
            }

            // Returning true lets the TextureView release the SurfaceTexture itself after this
            // callback.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }

        }

    override fun onResume() {
        println("======-------------是否拍照：：：：：：${view.isAvailable}")
        // If the surface already exists, for example when resuming after onPause, no new surface
        // callback will arrive, so the camera must be opened here.
        if (view.isAvailable) {
            view.let {
                open(facing, view.width, view.height)
            }
        } else {
            view.surfaceTextureListener = mSurfaceTextureListener
        }
    }

    override fun onPause() {
        // Paired with onResume: the camera is released on pause and opened again on resume.
        releaseCamera()
    }

    /**
     * 改变预览界面大小
     * @param width 宽
     * @param height 高
     */
    protected fun onChangePreviewSize(width: Int, height: Int) {
        (sPreviewSize ?: Size(width, height)).apply {
            // The first call creates the Size. Later calls change that same object in place, so
            // any code holding sPreviewSize sees the new dimensions.
            sPreviewSize = this
            sPreviewSize?.width = width
            sPreviewSize?.height = height
            val resource = context.resources
            val config = resource.configuration
            // Example: a 1920x1080 preview in portrait is reported to the listener as width 1080,
            // height 1920.
            val ori = config.orientation
            // Preview sizes are listed in landscape, so in portrait listeners get the sides swapped.
            if (ori == Configuration.ORIENTATION_PORTRAIT) mPreviewSizeChangedCallback?.onSizeChanged(height, width)
            else mPreviewSizeChangedCallback?.onSizeChanged(width, height)
        }
    }

    /**
     * Hook called from onResume and the surface listener. The base version does nothing.
     */
    protected open fun open(facing: Facing, width: Int, height: Int) {

    }

    protected open fun setup(facing: Facing, width: Int, height: Int) {

    }

    protected open fun setupFlashMode(mode: FlashMode) {

    }

    protected open fun setupPreviewSize(size: Size) {
    }

    protected open fun setupCaptureSize(size: Size) {
    }

    protected open fun setupRecordSize(size: Size) {
    }

    open fun capture() {
    }

    open fun record() {
    }

    open fun recordEnd() {
    }

    open fun close() {
    }

    /**
     * Hook called from onPause. The base version does nothing.
     */
    protected open fun releaseCamera() {
    }

    /**
     * 相机回调接口
     */
    interface ICameraCallback {

        /**
         * 打开成功
         */
        fun onOpened()

        /**
         * 配置错误
         */
        fun onSetupError()

        /**
         * 相机打开错误
         */
        fun onOpenError()

    }

    /**
     * 拍照回调
     */
    interface ICaptureCallback {
        /**
         * Subclasses deliver the result through the protected onCaptured helper.
         */
        fun onCaptured(bitmap: Bitmap)
    }

    /**
     * 尺寸改变回调接口
     */
    interface ISizeChangedCallback {
        /**
         * Called from onChangePreviewSize with sides already swapped for portrait.
         */
        fun onSizeChanged(width: Int, height: Int)
    }

    /**
     * 录制回调接口
     */
    interface IRecordCallback {

        /**
         * 开始录制
         */
        fun onRecordStart()

        /**
         * 录制计时回调
         * @param position 当前时间点
         * @param duration 总时长
         */
        fun onRecordTiming(position: Float, duration: Float)

        /**
         * 录制完成
         * @param fileUrl 资源地址
         */
        fun onRecordEnd(fileUrl: String)

        /**
         * 录制错误回调
         */
        fun onRecordError()
    }

    /**
     * Only one callback of each kind is kept. Setting a new one replaces the old one.
     */
    private var mCameraCallback: ICameraCallback? = null
    private var mCaptureCallback: ICaptureCallback? = null
    private var mPreviewSizeChangedCallback: ISizeChangedCallback? = null
    private var mRecordCallback: IRecordCallback? = null

    fun setCameraCallback(callback: ICameraCallback) {
        this.mCameraCallback = callback
    }

    /**
     * 设置预览大小更改监听
     * @param callback 回调 - width, height
     */
    fun setPreviewSizeChangedCallback(callback: (width: Int, height: Int) -> Unit) {
        // Wraps the lambda in an ISizeChangedCallback and stores it through the interface
        // overload.
        setPreviewSizeChangedCallback(object : ISizeChangedCallback {
            override fun onSizeChanged(width: Int, height: Int) {
                callback(width, height)
            }
        })
    }

    /**
     * 设置预览大小更改监听
     * @param callback 回调
     */
    fun setPreviewSizeChangedCallback(callback: ISizeChangedCallback) {
        this.mPreviewSizeChangedCallback = callback
    }

    fun setCaptureCallback(callback: (bitmap: Bitmap) -> Unit) {
        // Wraps the lambda in an ICaptureCallback and stores it through the interface overload.
        setCaptureCallback(object : ICaptureCallback {
            override fun onCaptured(bitmap: Bitmap) {
                callback(bitmap)
            }
        })
    }

    fun setCaptureCallback(callback: ICaptureCallback) {
        this.mCaptureCallback = callback
    }

    fun setRecordCallback(callback: IRecordCallback) {
        this.mRecordCallback = callback
    }

    /**
     * Like the other relay helpers, this does nothing when no callback is set.
     */
    protected fun onCameraOpened() = mCameraCallback?.onOpened()

    protected fun onCameraSetupError() = mCameraCallback?.onSetupError()

    protected fun onCameraOpenError() = mCameraCallback?.onOpenError()

    protected fun onCaptured(bitmap: Bitmap) = mCaptureCallback?.onCaptured(bitmap)

    private var mRecordTimer: CountDownTimer? = null

    /**
     * Cancels any earlier timer so only one countdown runs. The countdown only reports time; it
     * does not stop recording itself.
     */
    protected fun onRecordStart() {
        mRecordCallback?.onRecordStart()
        mRecordTimer?.cancel()
        // Ticks every 50 ms over recordTime ms. Example: with recordTime 10000 and 7500 ms left,
        // the tick reports position 2500 of duration 10000.
        mRecordTimer = object : CountDownTimer(recordTime.toLong(), 50) {
            override fun onFinish() {
                // On finish, position equals duration, so listeners see exactly 100% at the end.
                onRecordTiming(recordTime.toFloat(), recordTime.toFloat())
            }

            override fun onTick(millisUntilFinished: Long) {
                val position = recordTime - millisUntilFinished
                onRecordTiming(position.toFloat(), recordTime.toFloat())
            }
        }
        mRecordTimer?.start()
    }

    protected fun onRecordTiming(position: Float, duration: Float) =
        mRecordCallback?.onRecordTiming(position, duration)

    /**
     * The timer is cancelled before the end is relayed, so no timing event follows onRecordEnd.
     */
    protected fun onRecordEnd(fileUrl: String) {
        mRecordTimer?.cancel()
        mRecordTimer = null
        mRecordCallback?.onRecordEnd(fileUrl)
    }

    /**
     * Cancels the timer the same way as onRecordEnd, so no timing event follows the error.
     */
    protected fun onRecordError() {
        mRecordTimer?.cancel()
        mRecordTimer = null
        mRecordCallback?.onRecordError()
    }

    /**
     * Only flips inPreviewMode. Subclasses that override this need to call super to keep the flag
     * accurate.
     */
    open fun onPreviewFileStart() {
        inPreviewMode = true
    }

    open fun onPreviewFileEnd() {
        inPreviewMode = false
    }

    /**
     * 选择尺寸
     */
    class Size(var width: Int, var height: Int) {
        /**
         * The ratio is width divided by height. For example, 1920x1080 prints a ratio of about
         * 1.78.
         */
        override fun toString(): String = "(Size->width=$width, height=$height, ratio=${width.toFloat() / height})"
    }

    companion object {
        private const val FILE_TAG_IMG = "IMG"
        private const val FILE_TAG_VIDEO = "VIDEO"

        /**
         * Uses the back camera.
         */
        fun create(view: TextureView): KCamera {
            return create(Facing.Back, view)
        }

        fun create(facing: Facing, view: TextureView): KCamera {
            // Facing is assigned after construction but before onResume opens the camera, so the
            // first open uses it.
            return KCamera40(view).apply {
                this.facing = facing
            }
        }

        /**
         * 创建文件夹
         * @return 地址
         */
        private fun createSaveFolder(): String {
            // Folder CameraV2 under the shared Documents directory, created with its parents if
            // missing.
            val absolutePath = "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath}/CameraV2"
            val file = File(absolutePath)
            if (!file.exists()) {
                file.mkdirs()
            }
            return absolutePath
        }

        /**
         * 创建时间戳
         * @return 时间戳
         */
        private fun createTimeStamp(): String {
            // The timestamp has second resolution, in the pattern yyyyMMdd_HHmmss.
            return SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
        }

        /**
         * 创建其他文件
         * @param tag 标记：类型
         * @param suffix 文件后缀
         * @return 文件
         */
        private fun createFile(tag: String, suffix: String): File {
            // The name is built as tag_timestamp.suffix, for example IMG_yyyyMMdd_HHmmss.jpg.
            val path = "${createSaveFolder()}/${tag}_${createTimeStamp()}.$suffix"
            return File(path).apply {
                // If a file with that name already exists, for example two images in the same
                // second, it is returned as it is and nothing new is created.
                if (!this.exists()) {
                    this.createNewFile()
                }
            }
        }

        /**
         * 创建IMG文件
         * @return 文件
         */
        internal fun createImgFile(): File {
            return createFile(FILE_TAG_IMG, "jpg")
        }

        /**
         * 创建VIDEO文件
         * @return 文件
         */
        internal fun createVideoFile(): File {
            return createFile(FILE_TAG_VIDEO, "mp4")
        }

        /**
         * 选择同等比例的Size列表
         * @param sizeList 尺寸列表
         * @param width 相机view宽
         * @param height 相机view高
         */
        private fun chooseSameRatioSizeList(sizeList: List<Size>, width: Int, height: Int): List<Size> {
            val sameList = mutableListOf<Size>()
            // The ratio is height over width, compared with exact float equality. Example: a
            // 1440x1080 view gives 0.75 and matches 640x480 and 1280x960.
            val ratioRemote = height.toFloat() / width
            sizeList.forEach {
                val ratioTemp = it.height.toFloat() / it.width
                if (ratioTemp == ratioRemote) {
                    sameList.add(it)
                }
            }
            return sameList
        }

        /**
         * 选择最接近的比例
         * @param sizeList 尺寸列表
         * @param width 相机view宽
         * @param height 相机view高
         */
        private fun chooseCloselyRatioSizeList(sizeList: List<Size>, width: Int, height: Int): List<Size> {
            // Groups the sizes by height/width ratio and tracks the ratio nearest the view's. A
            // strict < keeps the first ratio seen on a tie. An empty input returns an empty list.
            val ratioMap = mutableMapOf<Float, MutableList<Size>>()
            val ratioRemote = height.toFloat() / width
            var selectedRatio: Float = Float.MAX_VALUE
            var remainder = Float.MAX_VALUE
            sizeList.forEach {
                val ratio = it.height.toFloat() / it.width
                val ratioList = ratioMap[ratio] ?: ArrayList()
                if (!ratioMap.containsKey(ratio)) {
                    ratioMap[ratio] = ratioList
                }
                ratioList.add(it)

                val abs = Math.abs(ratio - ratioRemote)
                if (abs < remainder) {
                    remainder = abs
                    selectedRatio = ratio
                }
            }
            // Returns only the group that has the nearest ratio; the other groups are dropped.
            val closelyRatioList = ratioMap[selectedRatio] ?: ArrayList()
            ratioMap.clear()
            return closelyRatioList
        }

        /**
         * 选择最优的尺寸列表，按面积从大到小排序
         * @param sizeList 尺寸列表
         * @param width 相机view宽
         * @param height 相机view高
         */
        private fun chooseOptimalSizeList(sizeList: List<Size>, width: Int, height: Int): List<Size> {
            // Exact-ratio matches come first. The nearest ratio is used only when no size matches
            // exactly.
            var closelyRatioList = chooseSameRatioSizeList(sizeList, width, height)
            if (closelyRatioList.isEmpty()) {
                closelyRatioList = chooseCloselyRatioSizeList(sizeList, width, height)
            }

            (closelyRatioList as MutableList<Size>).sortWith { o1, o2 ->
                val sub = o2.width.toLong() * o2.height - o1.width.toLong() * o1.height
                // Sorts by area from largest to smallest, with Long products so large sizes cannot
                // overflow Int. Example: 1920x1080 sorts before 1280x720.
                return@sortWith java.lang.Long.signum(sub)
            }

            return closelyRatioList
        }

        /**
         *  选择预览大小
         *  @param sizeList 所有支持的尺寸
         *  @param width 相机view宽
         *  @param height 相机view高
         *  @param maxHeight 设定的最高高度。若有设置，比maxHeight低的优先；没有则以height为上限
         */
        fun choosePreviewSize(sizeList: List<Size>, width: Int, height: Int, maxHeight: Int? = null): Size? {
            // Takes the largest size whose height fits under maxHeight, or under the view height
            // when maxHeight is null. Example: from 1920x1080, 1280x720, 640x480 with a cap of
            // 800, it picks 1280x720.
            val showList = chooseOptimalSizeList(sizeList, width, height)
            var returnSize: Size? = null

            val temp = maxHeight ?: height
            for (i in showList.indices) {
                val it = showList[i]
                println("chooseSize preview sameList[$i]=$it, width=$width, height=$height")
                if (it.height <= temp) {
                    returnSize = it
                    break
                }
            }

            println("chooseSize preview returnSize=$returnSize")
            // When no size fits, the largest is used. An empty size list throws here.
            return returnSize ?: showList[0]
        }

        /**
         * 选择图片输出的尺寸
         * @param sizeList 可选尺寸列表
         * @param width 相机view宽
         * @param height 相机view高
         */
        fun chooseCaptureSize(sizeList: List<Size>, width: Int, height: Int): Size {
            val showList = chooseOptimalSizeList(sizeList, width, height)
            showList.forEach {
                println("chooseSize capture it=$it")
            }
            // Takes the middle entry by area. With 4 entries, index 2 is the smaller of the two
            // middle ones. An empty list throws.
            return showList[showList.size / 2]
        }

        /**
         * 选择视频大小
         * @param sizeList 所有支持的尺寸列表
         * @param width 相机view宽
         * @param height 相机view高
         */
        fun chooseRecordSize(sizeList: List<Size>, width: Int, height: Int): Size {
            val showList = chooseOptimalSizeList(sizeList, width, height)
            showList.forEach {
                println("chooseSize record it=$it")
            }
            // Same middle-by-area choice as chooseCaptureSize, and an empty list throws in the
            // same way.
            return showList[showList.size / 2]
        }
    }
}
