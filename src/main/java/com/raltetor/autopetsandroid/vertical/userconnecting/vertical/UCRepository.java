/*
 * Gives the user-connecting screen a repository with BaseRepository's behaviour and nothing added.
 */
package com.raltetor.autopetsandroid.vertical.userconnecting.vertical;

import com.raltetor.autopetsandroid.horizontal.base.BaseRepository;

public class UCRepository
        extends BaseRepository
        implements UCContract.Repository
{}
