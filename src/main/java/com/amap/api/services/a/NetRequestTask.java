/*
 * Runs the manager's synchronous request in the background and passes the response, or the thrown
 * bf, to the callback through the manager.
 */
package com.amap.api.services.a;

class NetRequestTask extends ed {
    de_2 request;
    boolean header;
    df callback;
    dd manager;

    @Override
    public void a() {
        try {
            dg response = this.manager.b(this.request, this.header);
            dd.postResult(this.manager, response, this.callback);
        } catch (bf e) {
            dd.postError(this.manager, e, this.callback);
        }

    }
}
