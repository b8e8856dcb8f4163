/*
 * Singleton network manager that runs requests synchronously and delivers results for background
 * tasks through an Android Handler. A background task calls b(request, header) and then postResult
 * or postError, which route to deliverResult or deliverError. Those post a Message with what 0 or
 * 1 to ResultHandler, which calls the listener on the handler's looper. getInstance is
 * synchronized and creates the instance once. A pool of worker threads is attached at creation or
 * on a later call that asks for one.
 */
package com.amap.api.services.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Proxy;

public class dd extends da {

    /**
     * Created on the first getInstance call and reused by every later call; writes happen only
     * under getInstance's class lock.
     */
    private static dd instance = null;
    private ec ecManager;
    /**
     * Bound once in the constructor to the current thread's looper, or to the main looper, and
     * used for every delivery.
     */
    private Handler handler;

    static void postError(dd manager, bf e, df listener) {
        manager.deliverError(e, listener);
    }

    static void postResult(dd manager, dg response, df listener) {
        manager.deliverResult(response, listener);
    }

    public static dd a(boolean newThread) {
        // The thread limit of 5 only matters when ecManager is first created; later calls never
        // resize an existing one.
        return getInstance(newThread, 5);
    }

    private static synchronized dd getInstance(boolean newThread, int threadLimit) {
        try {
            if (instance == null) {
                instance = new dd(newThread, threadLimit);
            } else {
                // An instance first built without worker threads gains them the first time a
                // caller passes newThread as true.
                if (newThread && instance.ecManager == null) {
                    instance.ecManager = ec.a(threadLimit);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // This check runs on every call, not only the first, and any Throwable it raises is
            // swallowed so the instance is still returned.
            if (bk.b() == null) {
                bk.a(bv.a());
            }
        } catch (Throwable e) {
        }
        return instance;
    }

    private dd(boolean newThread, int threadLimit) {
        try {
            if (newThread) {
                this.ecManager = ec.a(threadLimit);
            }

            // Handler's no-argument constructor needs a Looper on the current thread, so threads
            // without one bind result delivery to the main looper.
            if (Looper.myLooper() == null) {
                this.handler = new ResultHandler(Looper.getMainLooper());
            } else {
                this.handler = new ResultHandler();
            }

        } catch (Throwable e) {
            cf.c(e, "NetManger", "NetManger1");
            e.printStackTrace();
        }
    }

    /**
     * 同步提交请求，直接返回 byte[]。
     */
    @Override
    public byte[] b(de_2 request) throws bf {
        try {
            // Returns the response's byte field, or null when a returns no response; bf passes
            // through unchanged, and any other Throwable is logged and turned into a new bf.
            dg result = a(request, false);
            if (result != null) {
                return result.a;
            } else {
                return null;
            }
        } catch (bf e) {
            throw e;
        } catch (Throwable t) {
            t.printStackTrace();
            cf.d().b(t, "NetManager", "makeSyncPostRequest");
            throw new bf("未知的错误");
        }
    }

    public dg b(de_2 request, boolean header) throws bf {
        // sLimit is computed from the request once and decides both whether a first failure is
        // fatal and whether a second attempt is allowed.
        int sLimit = dc.a(2, request);
        dg result = null;

        try {
            result = b(request, header, sLimit);
        } catch (bf e) {
            // A bf from the first attempt is rethrown only when dc.a(sLimit) is false; otherwise
            // result stays null and the fallback below runs.
            if (!dc.a(sLimit)) {
                throw e;
            }
        }

        // Returns early on a non-empty body or when no fallback is allowed. A null or zero-length
        // body with dc.a(sLimit) true leads to one more attempt with retry value 3, whose result
        // or bf is returned as is.
        if (result != null && result.a != null && result.a.length > 0
                || !dc.a(sLimit)) {
            return result;
        }

        try {
            result = b(request, header, 3);
        } catch (bf e) {
            throw e;

        }
        return result;
    }

    /**
     * 同步提交请求，返回响应。
     */
    public dg b(de_2 request, boolean header, int retry) throws bf {
        try {
            c(request);
            Proxy proxy = request.h == null ? null : request.h;
            // A new dc is built for each call from the request's f and g fields, its proxy
            // (possibly null) and the header flag.
            dc response = new dc(request.f, request.g, proxy, header);
            return response.a(request.i(), request.p(), request.r(),
                    request.q(), request.e(), request.d(), request.s(), retry);
        } catch (bf e) {
            throw e;
        } catch (Throwable t) {
            t.printStackTrace();
            throw new bf("未知的错误");
        }
    }

    private void deliverError(bf e, df listener) {
        dh data = new dh();
        data.a = e;
        data.b = listener;
        Message msg = Message.obtain();
        msg.obj = data;
        // what 1 makes ResultHandler call the listener's error method with the stored bf.
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    private void deliverResult(dg response, df listener) {
        // The listener's two-argument a runs right here on the calling thread; only the follow-up
        // no-argument a is posted as message what 0.
        listener.a(response.b, response.a);
        dh data = new dh();
        data.b = listener;

        Message msg = Message.obtain();
        msg.obj = data;
        msg.what = 0;
        this.handler.sendMessage(msg);
    }

    static class ResultHandler extends Handler {
        private ResultHandler(Looper looper) {
            super(looper);
        }

        public ResultHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Any other what value is ignored; exceptions thrown by listener code are caught
                // and printed so they do not escape the looper.
                switch (msg.what) {
                    case 0:
                        dh datax = (dh) msg.obj;
                        datax.b.a();
                        return;
                    case 1:
                        dh data = (dh) msg.obj;
                        data.b.a(data.a);
                        return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
