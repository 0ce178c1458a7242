/*
 * Wraps Android TextToSpeech in a shared singleton. initTextToSpeech builds an engine and returns
 * it, and callers pass that engine to speek and destory. The engine starts asynchronously, so the
 * Chinese locale is set only when onInit reports success, with a toast if the language data is
 * missing or not supported.
 */
package com.renrotix.app.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Locale;

public class TextToSpeechManager {

    private static TextToSpeechManager mTextToSpeechManager;
    TextToSpeech textToSpeech;

    public static TextToSpeechManager getInstance(){

        if (mTextToSpeechManager==null){
            synchronized (TextToSpeechManager.class){
                if (mTextToSpeechManager==null){
                    mTextToSpeechManager=new TextToSpeechManager();
                }
            }
        }

        return mTextToSpeechManager;
    }


    /**
     * Each call creates a new engine and overwrites the field. The caller owns the returned engine
     * and releases it with destory.
     */
    public TextToSpeech initTextToSpeech(Context context){
        textToSpeech =new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // 设置朗读语言
                    Locale locale= Locale.CHINA;
                    int isSupport=textToSpeech.setLanguage(locale);
                    if (isSupport==TextToSpeech.LANG_MISSING_DATA||isSupport==TextToSpeech.LANG_NOT_SUPPORTED){
                        Toast.makeText(context,"数据丢失或不支持!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return textToSpeech;
    }

    public void speek(TextToSpeech mTextToSpeech,float pitch,float speechRate,String content){
        if (TextUtils.isEmpty(content)){
            return;
        }

        if (mTextToSpeech==null){
            return;
        }

        // A pitch of 0 becomes 1.0, the normal pitch. A speech rate of 0 or below leaves the
        // engine's current rate as it is.
        if (pitch==0){
            pitch=1f;
        }

        if (speechRate>0){
            mTextToSpeech.setSpeechRate(speechRate);
        }
        mTextToSpeech.setPitch(pitch);
        // QUEUE_FLUSH drops any speech still queued or playing before this text starts.
        mTextToSpeech.speak(content, TextToSpeech.QUEUE_FLUSH, null);

    }

    /**
     * After shutdown the engine cannot be used again; a new one must come from initTextToSpeech.
     */
    public void destory(TextToSpeech mTextToSpeech){
        if(mTextToSpeech != null){
            mTextToSpeech.stop();
            mTextToSpeech.shutdown();
        }
    }

}
