/*
 * Callback that receives the finished list of playlist entries.
 */
package com.tordania.syxme.omp;

import com.tordania.syxme.omp.space.VPlayListField;

import java.util.List;

interface loadingCompleate{
    void cb(List<VPlayListField> list);
}
