/*
 * Pings a list of candidate hosts in parallel on a shared thread pool and reports a single pick to
 * a callback on the main thread. obtainPreferredLine hands each address to filterIPList, which
 * queues a task that strips any URL scheme with dealHost, runs the system ping through
 * pingIpSuccess, and reads the exit code in waitFor. All tasks of one call share a counter of
 * unchecked hosts and a flag saying whether the answer was given, so the tasks deliver the first
 * success, or a failure from whichever task finishes last. getInstance must run first, since it is
 * what creates the pool.
 */
package com.game.sdk.networkRoute;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.game.sdk.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CheckHostApi {
    private static final String TAG = "-----CheckHostApi-----";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile CheckHostApi instance;
    private static ThreadPoolExecutor threadPoolExecutor;

    /**
     * Bound to the main looper, so every result posted from a pool thread reaches the callback on
     * the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static CheckHostApi getInstance(){
        if (instance == null){
            synchronized (CheckHostApi.class){
                if (instance == null){
                    // Keeps 3 core threads and a queue of only 3, then grows to 50 threads. With
                    // 60 hosts, tasks 54 to 60 are rejected by execute, and filterIPList's catch
                    // counts each of them as a failed check.
                    threadPoolExecutor = new ThreadPoolExecutor(3,
                            50,
                            5L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(3));
                    instance = new CheckHostApi();
                }
            }
        }
        return instance;
    }

    /**
     * Tells hostCallback once: the first host that answers ping, or a failure when the last of
     * them has been checked and none answered.
     */
    public void obtainPreferredLine(String[] ipList,HostCallback hostCallback) {
        try {
            // Counts down once per finished host; the task that brings it to zero knows it is the
            // last.
            AtomicInteger unchecked = new AtomicInteger(ipList.length);
            // Flipped once by compareAndSet, so only one task or rejected submission ever answers.
            AtomicBoolean told = new AtomicBoolean(false);
            for (int i = 0; i < ipList.length; i++) {
                filterIPList(ipList[i],i,unchecked,told,hostCallback);
            }
        }catch (Exception e){
            Log.e(TAG,"线程池执行错误 ="+e.toString());
            // Reports a failure with an empty host and index -1 when the loop itself throws.
            hostCallback.getHost("",-1,false);
        }
    }

    private void filterIPList(String ipAddress,int index,AtomicInteger unchecked,AtomicBoolean told,HostCallback hostCallback) {
        try {
            // The pool exists only after getInstance; without it this host fails at once on the
            // calling thread and the counter is left untouched.
            if (threadPoolExecutor == null){
                hostCallback.getHost("",index,false);
                return;
            }
            threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess = pingIpSuccess(dealHost(ipAddress),4,7);
                    // With hosts A, B, C: A fails (count 2, nothing sent), B succeeds and wins the
                    // flag, C fails (count 0, flag taken, nothing sent). If all three fail, C
                    // reaches zero and reports its own address and index with false.
                    boolean isEnd = unchecked.decrementAndGet() == 0;
                    if ((isSuccess || isEnd) && told.compareAndSet(false, true)){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                hostCallback.getHost(ipAddress,index,isSuccess);
                            }
                        });
                    }
                }
            });
        }catch (Exception e){
            Log.e(TAG,ipAddress + "线程池执行错误 ="+e.toString());
            // A rejected submission still counts as checked, so the last host can report failure
            // even when its task never ran.
            if (unchecked.decrementAndGet() == 0 && told.compareAndSet(false, true)) {
                hostCallback.getHost(ipAddress,index,false);
            }
        }
    }

    private String dealHost(String host) {

        if (host.contains("http://")){
            String[] split = host.split("http://");
            String afterScheme = split[1];
            int i = afterScheme.indexOf("\"");
            return i < 0 ? afterScheme : afterScheme.substring(0, i);
        }else if (host.contains("https://")){
            String[] split = host.split("https://");
            String afterScheme = split[1];
            int i = afterScheme.indexOf("\"");
            return i < 0 ? afterScheme : afterScheme.substring(0, i);
        }else {
            return host;
        }
    }


    /**
     *判断是否可以ping通 host 例如 https://www.baidu.com 或 www.baidu.com
     */
    public boolean pingIpSuccess(String host, int pingCount, int pingTimeOut) {
        Process process = null;
        // Second scheme strip for any text that still contains "//", taking what follows its first
        // occurrence.
        String ipAddr = host.contains("//") ? host.split("//")[1] : host;
        Runtime runtime = Runtime.getRuntime();
        String command = "ping -c " + pingCount + " -w " + pingTimeOut + " " + ipAddr;
        LogUtil.getInstance(TAG).e("ping 命令："+command);
        // An empty address or one starting with "-" is refused, so ping never reads it as an
        // option.
        if (ipAddr.isEmpty() || ipAddr.startsWith("-")) {
            return false;
        }
        // Passing an argument array runs ping without a shell, so the address stays one argument.
        String[] commandArgs = {"ping", "-c", String.valueOf(pingCount), "-w", String.valueOf(pingTimeOut), ipAddr};
        try {
            process = runtime.exec(commandArgs);
            if (process == null) {
                return false;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // Reads the output to the end so the process cannot block on a full pipe; each line is
            // logged Base64-encoded.
            while ((line = reader.readLine()) != null) {
                Log.e(TAG,"输出内容 = "+Base64Util.encode(line));
            }
            reader.close();
            // Success means ping exited with code 0.
            return waitFor(process, pingTimeOut, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            Log.e(TAG,e.toString());
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e(TAG,e.toString());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,e.toString());
            return false;
        } finally {
            // also closes the streams of the ping process
            if (process != null) {
                process.destroy();
            }
        }
    }


    /**
     * Synchronized on the shared instance, so pool threads wait for exit codes one at a time.
     * process.waitFor blocks until exit; the sleep loop is reached only if it throws
     * IllegalThreadStateException, sleeping at most 100 ms per turn.
     */
    private synchronized boolean waitFor(Process process, long timeout, TimeUnit unit) throws InterruptedException {
        long startTime = System.nanoTime();
        long rem = unit.toNanos(timeout);
        for (; ; ) {
            try {
                int exitValue = process.waitFor();
                Log.e(TAG,"请求的code = "+exitValue);
                return exitValue == 0;
            } catch (IllegalThreadStateException ex) {
                Log.e(TAG,"请求异常 = "+ex.toString());
                if (rem > 0) {
                    Thread.sleep(
                            Math.min(TimeUnit.NANOSECONDS.toMillis(rem) + 1, 100));
                }
            }
            process.exitValue();
            // Recomputes the time left from the start time; once it is zero or less the ping
            // counts as failed.
            rem = unit.toNanos(timeout) - (System.nanoTime() - startTime);
            if (rem <= 0) {
                return false;
            }
        }
    }


}
