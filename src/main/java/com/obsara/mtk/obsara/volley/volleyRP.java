/*
 * Lazily builds one shared Volley RequestQueue, using the routes object as its Context, and queues
 * requests tagged with routes under a 6-second, 3-retry policy.
 */
package com.obsara.mtk.obsara.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obsara.mtk.obsara.routes.routes;

public class volleyRP {

    private static volleyRP mVolleyRP;
    private RequestQueue mRequestQueue;

    private volleyRP(routes routes){
        mRequestQueue = Volley.newRequestQueue(routes);
    }

    /**
     * Only the first call's routes builds the queue; later arguments are ignored.
     */
    public static volleyRP getInstance(routes routes){
        if(mVolleyRP == null){
            mVolleyRP = new volleyRP(routes);
        }
        return mVolleyRP;
    }

    public RequestQueue getRequestQueue(){
        return mRequestQueue;
    }

    public static void addToQueue(Request request, RequestQueue requestQueue,routes routes,volleyRP volley){
        if(request != null){
            // The tag lets cancelAll(routes) drop these requests.
            request.setTag(routes);
            // A null queue falls back to the singleton's, so volley must then be non-null.
            if(requestQueue == null){
                requestQueue = volley.getRequestQueue();
            }
            // Each try waits 6000 ms, retried up to 3 times with the default backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    6000,//6seg
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            );
            requestQueue.add(request);
        }
    }

}
