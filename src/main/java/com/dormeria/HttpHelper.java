/*
 * Runs the HttpURLConnection requests used by the upload flow and hands each outcome to a
 * ResultCallback. Async variants start a new thread per call and route results through a
 * CallbackDispatcher built from the given Context. Sync variants block the calling thread and call
 * the callback directly. Every variant reads a 200 response body as UTF-8 line by line, joining
 * the lines without separators, and reports any other status as a NetworkErrorException carrying
 * the code. Each one disconnects the connection in its finally block.
 */
package com.dormeria;

import android.accounts.NetworkErrorException;
import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class HttpHelper {
    // 异步GET请求（在新线程中执行）
    public static void getAsync(Context context, String url, ResultCallback callback) {
        // Each call spawns its own unpooled thread; the method returns at once and the result
        // arrives later through the dispatcher.
        new Thread(() -> {
            // Built on the worker thread; success and error outcomes below go through it rather
            // than calling callback directly.
            final CallbackDispatcher dispatcher = new CallbackDispatcher(context, callback);
            HttpURLConnection connection = null;
            try {
                URL getUrl = new URL(url);
                connection = (HttpURLConnection) getUrl.openConnection();
                connection.setRequestMethod("GET");
                // Connect timeout is 5 s and read timeout 8 s; a timeout surfaces as an
                // IOException and is handled by the catch below.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(8000);

                // 检查响应状态
                int responseCode = connection.getResponseCode();
                // getResponseCode sends the request and blocks until the status line arrives or a
                // timeout occurs.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(in, "utf-8");
                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder content = new StringBuilder();
                    String line;
                    // readLine drops line terminators, so a body "a\nb" is delivered as "ab".
                    while ((line = br.readLine()) != null) {
                        content.append(line);
                    }
                    br.close();
                    in.close();
                    dispatcher.sendSuccess(content.toString());
                } else {
                    dispatcher.sendError(new NetworkErrorException("response err code:" + responseCode));
                }
            } catch (MalformedURLException e) {
                // Error delivery here is skipped when no callback was supplied.
                if (callback != null) {
                    dispatcher.sendError(e);
                }
            } catch (IOException e) {
                if (callback != null) {
                    dispatcher.sendError(e);
                }
            } finally {
                // connection is null if the URL was rejected or openConnection failed, so
                // disconnect runs only for an opened connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }


    // 异步POST Json请求（在新线程中执行）
    public static void postJsonAsync(Context context, String url, ResultCallback callback, byte[] postBytes) {
        // Same threading, timeouts and response reading as getAsync; only the headers and body
        // upload differ.
        new Thread(() -> {
            final CallbackDispatcher dispatcher = new CallbackDispatcher(context, callback);
            HttpURLConnection connection = null;
            try {
                URL postUrl = new URL(url);
                connection = (HttpURLConnection) postUrl.openConnection();

                connection.setRequestProperty("accept", "*/*");
                connection.setRequestProperty("connection", "Keep-Alive");
                // postBytes must be non-null, since its length is read here before anything is
                // sent.
                connection.setRequestProperty("Content-Length", String.valueOf(postBytes.length));
                // All headers are set before the output stream is opened, because request
                // properties can no longer be changed once the connection is made.
                connection.setRequestProperty("Content-Type", "application/json");

                connection.setRequestMethod("POST");
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(8000);
                connection.setDoInput(true);
                // setDoOutput(true) is required for getOutputStream to succeed; doInput is already
                // true by default.
                connection.setDoOutput(true);


                // Opening the output stream connects and sends the headers; the whole body goes
                // out in one write, and the stream is closed before the status is read.
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(postBytes);
                outputStream.flush();
                outputStream.close();

                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(in, "utf-8");
                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder content = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        content.append(line);
                    }
                    br.close();
                    in.close();
                    AppLog2.debug("postJsonAsyn  Response ok");

                    dispatcher.sendSuccess(content.toString());
                } else {
                    AppLog2.debug("postJsonAsyn  Response not 200 ");
                    dispatcher.sendError(new NetworkErrorException("response err code:" + responseCode));
                }
            } catch (MalformedURLException e) {
                if (callback != null) {
                    AppLog2.debug("postJsonAsyn  MalformedURLException " + e);
                    dispatcher.sendError(e);
                }
            } catch (IOException e) {
                if (callback != null) {
                    AppLog2.debug("postJsonAsyn  IOException " + e);
                    dispatcher.sendError(e);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }


    // 阻塞式GET请求（必须在子线程执行）
    public static void getSync(String url, ResultCallback callback) {
        // Runs entirely on the caller's thread and invokes callback before returning; callback is
        // used without a null check on every path, so it must be non-null.
        HttpURLConnection connection = null;
        try {
            URL getUrl = new URL(url);
            connection = (HttpURLConnection) getUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(8000);

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(in, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuilder content = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    content.append(line);
                }
                br.close();
                in.close();
                callback.onSuccess(content.toString());
            } else {
                callback.onError(new NetworkErrorException("response err code:" + connection.getResponseCode()));
            }
        } catch (MalformedURLException e) {
            callback.onError(e);
        } catch (IOException e) {
            callback.onError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // 阻塞式POST form请求（必须在子线程执行）
    public static void postFormSync(String url, ResultCallback callback, byte[] postBytes) {
        // Blocking form POST that sends postBytes unchanged as the request body under a
        // form-urlencoded content type, reporting to callback on the calling thread.
        HttpURLConnection connection = null;
        try {
            URL postUrl = new URL(url);
            connection = (HttpURLConnection) postUrl.openConnection();
            //准备一个post的请求
            connection.setConnectTimeout(8000);
            // Both the connect and read timeouts are 8 s here, a longer connect timeout than the
            // GET and JSON requests use.
            connection.setReadTimeout(8000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            // The body is copied from an in-memory stream in 1024-byte chunks; for example, 2500
            // bytes go out as writes of 1024, 1024 and 452.
            int bufferSize = 1024;
            // 设置每次写入1024bytes
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            //将资源数据写入DataOutputStream中
            InputStream input = new ByteArrayInputStream(postBytes);
            while ((length = input.read(buffer)) != -1) {
                //将信息写入DataOutputStream中
                dos.write(buffer, 0, length);
            }
            input.close();
            //刷新、关闭
            dos.flush();
            dos.close();

            // The status is read only after the body stream is flushed and closed, so the complete
            // request has been sent.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                InputStreamReader isr = new InputStreamReader(in, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuilder content = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    content.append(line);
                }
                br.close();
                in.close();
                callback.onSuccess(content.toString());
            } else {
                callback.onError(new NetworkErrorException("response err code:" + connection.getResponseCode()));
            }
        } catch (IOException e) {
            // MalformedURLException is a subclass of IOException, so a bad URL also ends up here.
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    // 异步POST form请求（在新线程中执行）
    public static void postFormAsync(Context context, String url, ResultCallback callback, byte[] postBytes) {
        // Threaded twin of postFormSync with the same headers, timeouts and chunked body copy, but
        // results go through a CallbackDispatcher built from context.
        new Thread(() -> {
            final CallbackDispatcher dispatcher = new CallbackDispatcher(context, callback);
            HttpURLConnection connection = null;
            try {
                URL postUrl = new URL(url);
                connection = (HttpURLConnection) postUrl.openConnection();
                //准备一个post的请求
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


                DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
                int bufferSize = 1024;
                // 设置每次写入1024bytes
                byte[] buffer = new byte[bufferSize];
                int length = -1;
                //将资源数据写入DataOutputStream中
                InputStream input = new ByteArrayInputStream(postBytes);
                while ((length = input.read(buffer)) != -1) {
                    //将信息写入DataOutputStream中
                    dos.write(buffer, 0, length);
                }
                input.close();
                //刷新、关闭
                dos.flush();
                dos.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    InputStreamReader isr = new InputStreamReader(in, "utf-8");
                    BufferedReader br = new BufferedReader(isr);
                    StringBuilder content = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        content.append(line);
                    }
                    br.close();
                    in.close();
                    dispatcher.sendSuccess(content.toString());
                } else {
                    dispatcher.sendError(new NetworkErrorException("response err code:" + connection.getResponseCode()));
                }
            } catch (IOException e) {
                if (callback != null) {
                    dispatcher.sendError(e);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
