package org.quatetra.android.repository

/**
 * The base repository interface to mark classes that allow backend operations
 */
interface Repository
