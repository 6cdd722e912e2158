/*
 * Turns a private renovace_header value, a brace-wrapped comma list of key=value pairs, into
 * per-request timeouts and ordinary headers. The parsed list is shared: applyTimeouts removes the
 * timeout entries after adjusting the chain, then parseHeaderMap turns what remains into headers,
 * so that order must hold.
 */
package com.quararen.renovace2.interceptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用拦截器
 */

public class MainInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    List<String> headers = parseHeaderList(request);
    chain = applyTimeouts(chain, headers);
    Map<String, String> headersMap = parseHeaderMap(headers);

    Request.Builder builder = request.newBuilder();
    // Always removed, so the private header is never sent on.
    builder.removeHeader("renovace_header");
    if (headersMap != null && !headersMap.isEmpty()) {
      for (Map.Entry<String, String> entry : headersMap.entrySet()) {
        builder.addHeader(entry.getKey(), entry.getValue());
      }
    }
    return chain.proceed(builder.build());
  }

  /**
   * 将配置的数据解析成List
   */
  private List<String> parseHeaderList(Request request) {
    String headers = request.header("renovace_header");
    if (headers == null || headers.equals("{}")) {
      return null;
    }
    // Drops the first and last characters, so {a=1,b=2} yields the entries a=1 and b=2.
    headers = headers.substring(1, headers.length() - 1);
    return new ArrayList<>(Arrays.asList(headers.split(",")));
  }

  /**
   * 修改超时时间
   */
  private Chain applyTimeouts(Chain chain, List<String> headers) {
    if (headers == null || headers.isEmpty()) return chain;
    List<String> huanCuns = new ArrayList<>();
    for (String header : headers) {
      // An entry such as token=a=b splits into three parts and is dropped, both here and in
      // parseHeaderMap.
      String[] values = header.split("=");
      // 不是 key=value 格式则跳过
      if (values.length != 2) continue;
      String key = values[0].trim();
      String value = values[1].trim();
      if ("renovace_connectTimeOut".equals(key)) {
        // 设置链接超时时间变量
        try {
          // Values are milliseconds, so renovace_connectTimeOut=5000 means five seconds.
          chain = chain.withConnectTimeout(Integer.parseInt(value), TimeUnit.MILLISECONDS);
        } catch (Exception ignore) {
        } finally {
          // Recorded even when the number fails to parse, so a bad timeout entry is dropped rather
          // than sent as a header.
          huanCuns.add(header);
        }
      } else if ("renovace_writeTimeOut".equals(key)) {
        // 设置写入超时时间变量
        try {
          chain = chain.withWriteTimeout(Integer.parseInt(value), TimeUnit.MILLISECONDS);
        } catch (Exception ignore) {
        } finally {
          huanCuns.add(header);
        }
      } else if ("renovace_readTimeOut".equals(key)) {
        // 设置读取超时时间变量
        try {
          chain = chain.withReadTimeout(Integer.parseInt(value), TimeUnit.MILLISECONDS);
        } catch (Exception ignore) {
        } finally {
          huanCuns.add(header);
        }
      }
    }
    // Removing the timeout entries keeps them out of the headers built next.
    headers.removeAll(huanCuns);
    return chain;
  }

  /**
   * 将解析后的数据转为Map
   */
  private Map<String, String> parseHeaderMap(List<String> headers) {
    if (headers == null || headers.isEmpty()) return null;
    Map<String, String> headerMap = new HashMap<>();
    for (String header : headers) {
      // 切割头部数据
      String[] split = header.split("=");
      // 不是 key=value 格式则跳过
      if (split.length != 2) continue;
      headerMap.put(split[0].trim(), split[1].trim());
    }
    // Empties the shared list once its pairs are copied; a repeated key keeps only its last value.
    headers.clear();
    return headerMap;
  }
}
