/*
 * Logs under the name "NordaVio" and keeps five process-wide event counters. Each record method
 * bumps its AtomicLong and then calls logStatsIfDue, which prints one summary line once a minute
 * has passed since the last one. Summaries therefore appear only as a side effect of recording.
 */
package com.nordavio.core;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NordaVioLogger {
   private static final Logger LOGGER = LoggerFactory.getLogger("NordaVio");
   private static final long STATS_INTERVAL_MS = 60000L;
   private static final AtomicLong BACKOFF_SKIPPED = new AtomicLong();
   private static final AtomicLong CHUNKLOAD_SKIPS = new AtomicLong();
   private static final AtomicLong FACTORY_SORTS = new AtomicLong();
   private static final AtomicLong WIND_GEN_LOD_CULLED = new AtomicLong();
   private static final AtomicLong WIND_GEN_RENDERED = new AtomicLong();
   /**
    * Starts at 0, so the first recorded event logs a summary at once, because the current time is
    * far more than a minute past the epoch.
    */
   private static final AtomicLong LAST_STATS_LOG_MS = new AtomicLong();

   private NordaVioLogger() {
   }

   public static void info(String message, Object... args) {
      LOGGER.info(message, args);
   }

   public static void error(String message, Throwable t) {
      LOGGER.error(message, t);
   }

   public static void recordBackoffSkipped() {
      BACKOFF_SKIPPED.incrementAndGet();
      logStatsIfDue();
   }

   public static void recordChunkloadSkip() {
      CHUNKLOAD_SKIPS.incrementAndGet();
      logStatsIfDue();
   }

   public static void recordFactorySortOptimized() {
      FACTORY_SORTS.incrementAndGet();
      logStatsIfDue();
   }

   public static void recordWindGenLodCulled() {
      WIND_GEN_LOD_CULLED.incrementAndGet();
      logStatsIfDue();
   }

   public static void recordWindGenRendered() {
      WIND_GEN_RENDERED.incrementAndGet();
      logStatsIfDue();
   }

   /**
    * Each counter is read separately, so the line is not a single snapshot taken across all five
    * counters.
    */
   public static String getStatsSummary() {
      return "backoffSkipped=" + BACKOFF_SKIPPED.get() + " chunkloadSkips=" + CHUNKLOAD_SKIPS.get() + " factorySorts=" + FACTORY_SORTS.get()
         + " windGenLodCulled=" + WIND_GEN_LOD_CULLED.get() + " windGenRendered=" + WIND_GEN_RENDERED.get();
   }

   // One line with all counts, at most once a minute.
   private static void logStatsIfDue() {
      long now = System.currentTimeMillis();
      long last = LAST_STATS_LOG_MS.get();
      // When several threads see the same due time, compareAndSet lets only one of them win and
      // log. The others find that last has changed and skip. For example, with last=0 and
      // now=90000, 90000 ≥ 60000, so the CAS sets 90000 and logs; a call at 120000 then gives a
      // gap of 30000 and skips.
      if (now - last >= STATS_INTERVAL_MS && LAST_STATS_LOG_MS.compareAndSet(last, now)) {
         LOGGER.info("[Stats] {}", getStatsSummary());
      }
   }
}
