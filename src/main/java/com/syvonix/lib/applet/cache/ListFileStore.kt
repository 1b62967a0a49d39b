/*
 * Persists a list of entities in one file, one encrypted line per entity. The edit methods load
 * the whole list, change it in memory and rewrite it through saveAll, while append adds a single
 * line. Subclasses define the line format with deserialize and idOf. The instance lock keeps each
 * read-modify-write cycle from interleaving with another call on the same store.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.modules.log.FLog

/**
 * Keeps a list of entities in a single file, one entry per line.
 */
abstract class ListFileStore<T: Any>(context: Context) : FileStore<List<T>>(context) {
    
    private val fileName = "data"
    
    /**
     * The key ignores its argument, so every list of this store maps to the same file.
     */
    override fun getKey(info: List<T>): String {
        return fileName
    }
    
    @Synchronized
    open fun saveAll(entities: List<T>) {
        try {
            val file = getFile(getKey(entities))
            createFile(file)
            // The trailing newline lets a later append start on a fresh line. An empty list writes
            // just "\n", which loadFile reads back as an empty list.
            val content = entities.joinToString("\n") {
                encrypt(serialize(it))
            } + "\n"
            file.writeText(content)
        } catch (e: Exception) {
            FLog.e("FileStore", "save error", e)
        }
    }
    
    @Synchronized
    open fun append(entity: T) {
        try {
            val file = getFile(fileName)
            createFile(file)
            val content = gson.toJson(entity)
            file.appendText(encrypt(content) + "\n")
        } catch (e: Exception) {
            FLog.e("FileStore", "append error", e)
        }
    }
    
    @Synchronized
    override fun clear() {
        remove(fileName)
    }
    
    @Synchronized
    open fun loadAll(): List<T>? {
        return loadFile(fileName)
    }
    
    @Synchronized
    open fun loadFile(id: String): List<T>? {
        val file = getFile(id)
        if (!file.exists()) {
            return null
        }
        // Blank lines are skipped, and lines that deserialize to null are dropped, so one corrupt
        // line loses only that entry.
        return file.readLines()
            .filter { it.isNotBlank() }
            .mapNotNull { deserialize(decrypt(it)) }
    }
    
    @Synchronized
    fun upsert(entity: T) {
        val list = loadAll()?.toMutableList() ?: mutableListOf()
        // Replacing by id moves the entity to the end: upserting b' into [a, b, c] gives [a, c,
        // b'].
        list.removeAll { idOf(it) == idOf(entity) }
        list.add(entity)
        saveAll(list)
    }
    
    @Synchronized
    fun removeAll(entities: List<T>) {
        val list = loadAll()?.toMutableList() ?: mutableListOf()
        list.removeAll { item -> entities.map { idOf(it) }.contains(idOf(item)) }
        saveAll(list)
    }
    
    open fun serialize(entity: T): String {
        return gson.toJson(entity)
    }
    
    @Synchronized
    fun removeById(id: String) {
        val list = loadAll()?.toMutableList() ?: mutableListOf()
        list.removeAll { idOf(it) == id }
        saveAll(list)
    }
    
    @Synchronized
    fun removeIf(predicate: (T) -> Boolean) {
        val list = loadAll()?.toMutableList() ?: mutableListOf()
        list.removeAll(predicate)
        saveAll(list)
    }
    
    /**
     * Unlike loadFile, these lines are deserialized without decryption.
     */
    override fun parse(content: String): List<T> {
        return content.split("\n")
            .filter { it.isNotEmpty() }
            .mapNotNull { deserialize(it) }
    }
    
    override fun toJson(info: List<T>): String {
        return info.joinToString("\n") {
            gson.toJson(it)
        }
    }
    
    abstract fun deserialize(content: String): T?
    
    abstract fun idOf(entity: T): String

}
