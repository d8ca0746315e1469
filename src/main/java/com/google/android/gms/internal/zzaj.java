/*
 * Executes a zzp request through an Apache HttpClient and returns the raw HttpResponse. The public
 * zza turns the request's integer method code into an Apache request object and attaches a body
 * for the entity-enclosing codes. It then copies headers from the extra map and from the request,
 * sets timeouts and executes. The two private zza overloads carry out the body and header steps.
 */
package com.google.android.gms.internal;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class zzaj implements zzam {
    /**
     * Supplied at construction; every request built here is executed through this client.
     */
    private HttpClient zzca;

    public zzaj(HttpClient client) {
        this.zzca = client;
    }

    private static void zza(HttpEntityEnclosingRequestBase httpEntityEnclosingRequestBase, zzp<?> request) throws zza {
        // A null body leaves the request without any entity.
        byte[] requestBody = request.zzg();
        if (requestBody != null) {
            httpEntityEnclosingRequestBase.setEntity(new ByteArrayEntity(requestBody));
        }
    }

    private static void zza(HttpUriRequest httpUriRequest, Map<String, String> headers) {
        // setHeader replaces any header of the same name, so values copied later override earlier
        // ones.
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            httpUriRequest.setHeader(key, value);
        }
    }

    @Override
    public final HttpResponse zza(zzp<?> request, Map<String, String> map) throws IOException, zza {
        HttpUriRequest httpUriRequest;
        switch (request.getMethod()) {
            // Codes -1 and 0 both produce GET; any code outside -1 to 7 throws
            // IllegalStateException.
            case -1:
                httpUriRequest = new HttpGet(request.getUrl());
                break;
            case 0:
                httpUriRequest = new HttpGet(request.getUrl());
                break;
            case 1:
                HttpEntityEnclosingRequestBase httpPost = new HttpPost(request.getUrl());
                // Codes 1, 2 and 7 take Content-Type from zzp.zzf() before the body is attached.
                httpPost.addHeader("Content-Type", zzp.zzf());
                zza(httpPost, request);
                httpUriRequest = httpPost;
                break;
            case 2:
                HttpEntityEnclosingRequestBase httpPut = new HttpPut(request.getUrl());
                httpPut.addHeader("Content-Type", zzp.zzf());
                zza(httpPut, request);
                httpUriRequest = httpPut;
                break;
            case 3:
                httpUriRequest = new HttpDelete(request.getUrl());
                break;
            case 4:
                httpUriRequest = new HttpHead(request.getUrl());
                break;
            case 5:
                httpUriRequest = new HttpOptions(request.getUrl());
                break;
            case 6:
                httpUriRequest = new HttpTrace(request.getUrl());
                break;
            case 7:
                // Code 7 builds a zzak, which is used here as an entity-enclosing request like
                // POST and PUT.
                HttpEntityEnclosingRequestBase httpPatch = new zzak(request.getUrl());
                httpPatch.addHeader("Content-Type", zzp.zzf());
                zza(httpPatch, request);
                httpUriRequest = httpPatch;
                break;
            default:
                throw new IllegalStateException("Unknown request method.");
        }
        // The extra map is applied first and the request's own headers second, so a request header
        // with the same name, including Content-Type, wins.
        zza(httpUriRequest, map);
        zza(httpUriRequest, request.getHeaders());
        HttpParams params = httpUriRequest.getParams();
        int timeoutMs = request.zzi();
        // The connection timeout is fixed at 5000 ms, while the socket read timeout comes from
        // request.zzi().
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, timeoutMs);
        return this.zzca.execute(httpUriRequest);
    }
}
