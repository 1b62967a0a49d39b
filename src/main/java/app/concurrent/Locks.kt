package app.concurrent

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Executes the given [action] under the write lock of this lock, returning the result of the [action].
 */
inline fun <T> ReentrantReadWriteLock.write(action: () -> T): T {
    // checks if the read lock is being hold by this thread
    val lock = readLock()
    // A read lock cannot be upgraded, so taking the write lock while holding read holds would
    // deadlock. This thread's read holds are released first, unless it already owns the write
    // lock.
    val readHolds = if (writeHoldCount == 0) readHoldCount else 0
    repeat(readHolds) { lock.unlock() }
    val writeLock = writeLock()
    writeLock.lock()
    try {
        return action()
    } finally {
        // Read holds are taken back before the write lock is released, so no other writer can run
        // in between.
        repeat(readHolds) { lock.lock() }
        writeLock.unlock()
    }
}

/**
 * Executes the given [action] under the read lock of this lock, returning the result of the [action].
 */
inline fun <T> ReentrantReadWriteLock.read(action: () -> T): T {
    val rl = readLock()
    rl.lock()
    try {
        return action()
    } finally {
        rl.unlock()
    }
}

/**
 * Executes the given [action] under this lock, returning the result of the [action].
 */
inline fun <T> Lock.withLock(action: () -> T): T {
    lock()
    try {
        return action()
    } finally {
        unlock()
    }
}
