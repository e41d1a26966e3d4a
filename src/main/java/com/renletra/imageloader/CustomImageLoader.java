/*
 * Wraps the process-wide Universal Image Loader singleton to show images from web URLs, disk files
 * and drawable resources in ImageViews. Each instance keeps its own placeholder ids and displayer,
 * baked into one DisplayImageOptions. initCustomImageLoader configures the singleton and needs to
 * run before loads. Web loads pass through fixHttpUrl to add a scheme. When
 * AppInfo.downLoadImageOrNot() is false, web loads read only the disk cache file for that URL. The
 * default listener clears the memory cache on out-of-memory failures, and static helpers build
 * thumbnail URLs, find cache files and clear caches.
 */
package com.renletra.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.util.AppInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CustomImageLoader {
    private static final String TAG = "CustomImageLoader";
    private static final String DISC_PREFIX = "file://";
    private static final String RES_PREFIX = "drawable://";
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the disk cache limit given to the configuration.
     */
    private static final int MAX_DISC_CACHE_SIZE = 100 * 1024 * 1024; //100M

    /**
     * All three defaults point to the same drawable; passing 0 to setImageResForUnimage selects
     * these.
     */
    private static final int RES_ID_LOADING = R.drawable.nologo;
    private static final int RES_ID_URI_NULL = R.drawable.nologo;
    private static final int RES_ID_LOAD_FAIL = R.drawable.nologo;

    /**
     * Shared singleton, so caches, configuration and running tasks are common to every instance.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private BitmapDisplayer displayer = DefaultConfigurationFactory.createBitmapDisplayer();
    /**
     * Rebuilt by createOption whenever placeholders or displayer change; only loadImage(String,
     * ImageView) passes it on.
     */
    private DisplayImageOptions options;

    // 当正在加载时显示的Res图片的(int)Id
    private int res_loading;
    // 当uri为null时显示的Res图片的(int)Id
    private int res_uri_null;
    // 当加载失败时显示的Res图片的(int)Id
    private int res_load_fail;

    /**
     * 设置Listener
     * imageLoaderListener的设置，在使用loadImage方法时，会使用到
     */
    private ImageLoadingListener imageLoaderListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        // Only OUT_OF_MEMORY failures act: the shared memory cache is emptied and a GC is
        // requested so later loads have room. Other failure types are ignored.
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // 内存不足时清理内存缓存
            FailReason.FailType type = failReason.getType();
            switch(type){
                case OUT_OF_MEMORY:
                    deleteMemoryCache();
                    System.gc();
                    break;
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };

    /**
     * Applies the default placeholder for all three states and builds the options once.
     */
    public CustomImageLoader(){
        super();
        //创建缺省的默认图片
        setImageResForUnimage(RES_ID_LOADING, RES_ID_URI_NULL, RES_ID_LOAD_FAIL);
    }

    /** 指定三种占位图片，参数含义同setImageResForUnimage */
    public CustomImageLoader(int res_loading, int res_uri_null, int res_load_fail){
        // this() runs first to set defaults and build options, then the given ids override them
        // and options are built again.
        this();
        setImageResForUnimage(res_loading, res_uri_null, res_load_fail);
    }

    /**
     *
     * @param res_loading
     * 当加载图片时显示的图片:
     * 	如果为-1则不显示图片
     * 	如果为0则采用默认的图片
     * @param res_uri_null
     * 当没有指定image文件时显示的图片：
     * 	如果为-1则不显示图片
     * 	如果为0则采用默认的图片
     * @param res_load_fail
     * 当加载图片失败时显示的图片：
     * 	如果为-1则不显示图片
     * 	如果为0则采用默认的图片
     */
    public void setImageResForUnimage(int res_loading, int res_uri_null, int res_load_fail){
        // Example: (0, -1, 5) stores RES_ID_LOADING, -1 and 5; -1 later makes createOption leave
        // that placeholder out, and any other value is used as a resource id.
        if(res_loading == 0)
            this.res_loading = RES_ID_LOADING;
        else if(res_loading == -1)
            this.res_loading = -1;
        else
            this.res_loading = res_loading;

        if(res_uri_null == 0)
            this.res_uri_null = RES_ID_URI_NULL;
        else if(res_uri_null == -1)
            this.res_uri_null = -1;
        else
            this.res_uri_null = res_uri_null;

        if(res_load_fail == 0)
            this.res_load_fail = RES_ID_LOAD_FAIL;
        else if(res_load_fail == -1)
            this.res_load_fail = -1;
        else
            this.res_load_fail =res_load_fail;
        // Rebuilt here so the new ids reach later loadImage calls.
        this.options = createOption();
    }

    /**
     * 设置图片显示效果
     * @param displayer
     */
    public void setDisplayer(BitmapDisplayer displayer){
        // Null restores the default displayer, so createOption never receives null.
        if(displayer == null)
            this.displayer = DefaultConfigurationFactory.createBitmapDisplayer();
        else
            this.displayer = displayer;

        this.options = createOption();
    }

    /**
     * 设置Listener，在使用loadImage方法时，会使用到
     * @param imageLoaderListener
     */
    public void setImageLoadListener(ImageLoadingListener imageLoaderListener){
        // Setting null makes loadImage display without callbacks, which also drops the
        // out-of-memory cleanup; the overloads that take their own listener never use this field.
        this.imageLoaderListener = imageLoaderListener;
    }

    /***
     * 加载本地磁盘中的图片
     * @param filePath 文件存放路径.
     * @param imageView  显示图片的imageView.
     */
    public void loadDiscImage(String filePath, ImageView imageView) {
        String uri = DISC_PREFIX + filePath;
        loadImage(uri, imageView);
    }

    /***
     * 加载本地内部资源的图片
     * @param resId  本地图片id.
     * @param imageView  显示图片的imageView.
     */
    public void loadResImage(int resId, ImageView imageView) {
        String uri = RES_PREFIX + resId;
        loadImage(uri, imageView);
    }

    /***
     * 加载网络图片
     * @param httpUrl URL地址.
     * @param ImageLoadingListener  加载图片的监听.
     */
    public void loadWebImageIgnoreSetting(String httpUrl, ImageLoadingListener ImageLoadingListener) {
        // Skips this instance's options and listener and always goes to the network, whatever the
        // download setting.
        imageLoader.loadImage(fixHttpUrl(httpUrl), ImageLoadingListener);
    }


    /***
     * 加载网络图片
     * @param httpUrl URL地址.
     * @param ImageLoadingListener  加载图片的监听.
     */
    public void loadWebImage(String httpUrl, ImageLoadingListener ImageLoadingListener) {

        // When downloads are off, an empty URL is passed as null, and any other URL loads the disk
        // cache file for httpUrl as given.
        if (AppInfo.downLoadImageOrNot()) {
            imageLoader.loadImage(fixHttpUrl(httpUrl), ImageLoadingListener);
        } else {
            if(httpUrl.length() == 0){
                imageLoader.loadImage(null, ImageLoadingListener);
            } else {
                imageLoader.loadImage(DISC_PREFIX + imageLoader.getDiscCache().get(httpUrl).getAbsolutePath(), ImageLoadingListener);
            }
        }
    }

    /***
     * 加载网络图片
     * @param httpUrl URL地址.
     * @param imageView  显示图片的imageView.
     */
    public void loadWebImageIgnoreSetting(String httpUrl, ImageView imageView) {
        loadImage(fixHttpUrl(httpUrl), imageView);
    }

    /***
     * 加载网络图片
     * @param httpUrl URL地址.
     * @param imageView  显示图片的imageView.
     */
    public void loadWebImage(String httpUrl, ImageView imageView) {

        // Same choice as the listener overload, but through loadImage, so placeholders and the
        // instance listener apply.
        if (AppInfo.downLoadImageOrNot()) {
            System.out.println(fixHttpUrl(httpUrl)+"----------loadWebImage");
            loadImage(fixHttpUrl(httpUrl), imageView);
        } else {
            if(httpUrl.length() == 0){
                // A null uri shows res_uri_null through showImageForEmptyUri, unless that id is
                // -1.
                loadImage(null, imageView);
            } else {
                loadImage(DISC_PREFIX + imageLoader.getDiscCache().get(httpUrl).getAbsolutePath(), imageView);
            }
        }

    }

    /***
     * 加载网络缩略图，忽略程序设置的是否显示缩略图/默认不加载图片问题。
     * @param httpUrl URL地址.
     * @param imageView  显示图片的imageView.
     */
    public void loadWebThumbImageIgnoreSetting(String httpUrl, ImageView imageView, int width_dp, int height_dp) {
        // The thumbnail URL is built first and then loaded from the network regardless of the
        // setting.
        String thumbImageHttpUrl = makeThumbImageHttpUrl(imageView.getContext(), httpUrl, width_dp, height_dp);
        loadWebImageIgnoreSetting(thumbImageHttpUrl, imageView);
    }

    /***
     * 加载网络缩略图
     * @param httpUrl URL地址.
     * @param imageView  显示图片的imageView.
     */
    public void loadWebThumbImage(String httpUrl, ImageView imageView, int width_dp, int height_dp) {
        // Offline, the cache lookup in loadWebImage uses the thumbnail URL, so only a thumbnail
        // cached under that exact URL is found.
        String thumbImageHttpUrl = makeThumbImageHttpUrl(imageView.getContext(), httpUrl, width_dp, height_dp);
        loadWebImage(thumbImageHttpUrl, imageView);
    }


    /***
     * 加载图片
     * @param uri 需要加载图片的地址（如：file://..., http://...）.
     * @param ImageLoadingListener  加载图片的监听.
     */
    public void loadImage(String uri, ImageLoadingListener ImageLoadingListener) {

        // No options and no instance listener are applied, so placeholders and caching follow the
        // loader's defaults.
        imageLoader.loadImage(uri, ImageLoadingListener);
    }

    /***
     * 加载图片
     * @param uri URL地址.
     * @param imageView  显示图片的imageView.
     */
    public void loadImage(String uri, ImageView imageView) {

        System.out.println("uri----"+uri);

        // The instance listener, by default the out-of-memory handler, gets events only when it is
        // not null.
        if(imageLoaderListener == null)
            imageLoader.displayImage(uri, imageView, options);
        else
            imageLoader.displayImage(uri, imageView, options, imageLoaderListener);
    }

    /**
     * 保存bitmap到url对应的磁盘缓存
     * @param bitmap
     * 需要保存的bitmap
     * @param httpUri
     * 图片的地址
     */
    public void saveBitmapToCache(Bitmap bitmap, String httpUri){
        // Null or empty URIs are ignored, so nothing is written.
        if(httpUri == null || httpUri.length() == 0)
            return;

        // Writes to the same disk cache file that offline loads of httpUri read, so the saved
        // bitmap is found later.
        File file = new File(imageLoader.getDiscCache().get(httpUri).toString());
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // The format comes from the text after the last dot. "a/b.PNG" gives "png", so PNG;
        // "a/b.jpg" or a URI with no dot stays JPEG.
        int lastIndex = httpUri.lastIndexOf(".");
        if(lastIndex > -1){
            String picType = httpUri.substring(lastIndex+1, httpUri.length());
            if(picType.toLowerCase().equals("png")){
                format = Bitmap.CompressFormat.PNG;
            }
        }

        // Any old cache file is removed before being rewritten.
        if(file.exists()){
            file.delete();
        }

        OutputStream os ;
        try {
            os = new FileOutputStream(file);
            // Quality 100; PNG is lossless and ignores this value.
            bitmap.compress(format, 100, os);
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过url地址，删除缓存中的图片
     * @param uri
     */
    public void removeForMemoryCache(String uri){
        // Only the memory cache is changed; the disk copy stays.
        imageLoader.getMemoryCache().remove(uri);
    }

    /**
     * 通过url 地址，删除内存缓存中的图片
     * @param httpUrl
     */
    public void removeForMemoryCacheByHttpUrl(String httpUrl){
        // The URL is used unchanged, without fixHttpUrl, so it must match the key as stored.
        removeForMemoryCache(httpUrl);
    }

    /**
     * 通过 drawable资源的id，删除内存缓存中的图片
     * @param resId
     */
    public void removeForMemoryCacheByResId(int resId){
        String uri = RES_PREFIX + resId;
        removeForMemoryCache(uri);
    }

    /**
     * 停止imageView正在加载的图片
     * @param imageView
     */
    public void stopLoading(ImageView imageView){
        // Cancels only the task bound to this view; other views keep loading.
        imageLoader.cancelDisplayTask(imageView);
    }

    /**
     * 停止所有正在加载的图片
     */
    public static void stopAllLoading(){
        // Stops the shared singleton, so loads started by every instance are affected.
        ImageLoader.getInstance().stop();
    }

    /**
     * 在application内初始化imageUrl
     * @param context
     */
    public static void initCustomImageLoader(Context context){
        long max_memory = Runtime.getRuntime().maxMemory();

        // Example: a 128 MB heap gives 16 MB, and exactly 96 MB gives 12 MB; any heap under 96 MB
        // gets a fixed 6 MB.
        int memory_cache_size = (int) (max_memory >= 96 * 1024 * 1024 ? max_memory / 8 : 6 * 1024 * 1024);	//内存大小为最大运存的1/8，最大运存不足96M时为6M

        // Two worker threads process LIFO, so the newest requests run first. Only one size of each
        // image is kept in memory, and cache file names come from ImageNameGenerator, the same
        // naming getDiscCacheUriFromHttpUrl uses.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY)
                .threadPoolSize(2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())

                .memoryCacheSize(memory_cache_size)
                .discCacheSize(MAX_DISC_CACHE_SIZE)
                .discCacheFileNameGenerator(new ImageNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .enableLogging()
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * 创建一个带缩略图的图片地址
     * @param context
     * 上下文
     * @param httpUrl
     * 图片原始地址
     * @param width_dp
     * 截取图片的宽度
     * @param height_dp
     * 截取图片的高度
     * @return
     * 缩略图图片的地址
     */
    public static String makeThumbImageHttpUrl(Context context, String httpUrl, int width_dp, int height_dp){
        String thumbImage = fixHttpUrl(httpUrl);
        int width = AppInfo.dip2px(context, width_dp);
        int height = AppInfo.dip2px(context, height_dp);

        int separatePoint = thumbImage.lastIndexOf(".");
        if(separatePoint > -1){
            String postfix = thumbImage.substring(separatePoint);
            thumbImage = thumbImage.substring(0, separatePoint) + "_auto_" + width + "_" + height + postfix;
        }else{
            // With no dot anywhere, the URL is returned only with its scheme fixed.
            Log.e(TAG, "unable to make a adapter image url");
        }

        return thumbImage;
    }

    /**
     * 清理内存缓存。
     */
    public static void deleteMemoryCache(){
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Clears the shared memory cache for all instances; the disk cache is kept.
        imageLoader.clearMemoryCache();
    }

    /**
     * 清理所有缓存（包括内存缓存和硬盘缓存）.
     */
    public static void deleteAllCache(){
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Running and queued tasks are stopped before both caches are emptied.
        imageLoader.stop();
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }

    /**
     * 通过httpurl获取图片的Discache地址
     * @param context
     * context
     * @param HttpUrl
     * httpUrl
     * @return
     * 返回对应图片的Disc地址(无效地址返回null)
     */
    public static String getDiscCacheUriFromHttpUrl(Context context, String HttpUrl){
        // The folder is built here as "uil-images" under AppInfo.getDiscFile, and the name comes
        // from ImageNameGenerator. The result points at a real cache entry only when the loader's
        // disk cache uses that folder.
        File cacheDir = new File(AppInfo.getDiscFile(context), "uil-images");
        File file = new File(cacheDir, new ImageNameGenerator().generate(HttpUrl));
        return file.exists() ? DISC_PREFIX + file.getAbsolutePath() : null;
    }

    /**
     * 内部函数，创建显示图片的options
     * @return
     */
    private DisplayImageOptions createOption(){
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Each placeholder is left out when its id is -1. Every load using these options is cached
        // in memory and on disk.
        if(res_loading != -1)
            builder.showStubImage(res_loading);
        if(res_uri_null != -1)
            builder.showImageForEmptyUri(res_uri_null);
        if(res_load_fail != -1)
            builder.showImageOnFail(res_load_fail);

        return builder
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(displayer)
                .build();
    }

    private static String fixHttpUrl(String httpUrl){
        String it = httpUrl;
        if(it == null){
            it = null;
        }else{
            int i_index = it.toLowerCase().indexOf("http://");
            if(i_index < 0 && it.toLowerCase().indexOf("https://") < 0)
                it = "http://" + it;
        }
        return it;
    }
}
